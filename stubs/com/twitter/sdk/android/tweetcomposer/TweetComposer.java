// Stand-in for Twitter's tweet composer (not Twitter's code): builds an ACTION_SEND Intent for
// the Twitter app (package com.twitter.android) with the text and url as EXTRA_TEXT and the image
// Uri, if any, as EXTRA_STREAM.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private String text = "";
        private URL url;
        private Uri image;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android")
                    .putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
            if (image == null) {
                return intent.setType("text/plain");
            }
            return intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}

// Stand-in for Facebook's share dialog (not Facebook's code). show starts, for the request code
// given to registerCallback, a plain ACTION_SEND Intent: a link as text/plain EXTRA_TEXT, photos
// written as PNG files under the app's cache dir and sent as image/png EXTRA_STREAM file Uris
// (ACTION_SEND_MULTIPLE for more than one).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ShareDialog {
    private final Activity activity;
    private int requestCode;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** The callback is not used: the result reaches onActivityResult under requestCode. */
    public void registerCallback(CallbackManager callbackManager, Object callback, int requestCode) {
        this.requestCode = requestCode;
    }

    public void show(ShareContent content) throws IOException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content instanceof ShareLinkContent) {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            File dir = new File(activity.getCacheDir(), "share");
            dir.mkdirs();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                File file = new File(dir, "photo" + uris.size() + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                uris.add(Uri.fromFile(file));
            }
            intent.setType("image/png").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }
}

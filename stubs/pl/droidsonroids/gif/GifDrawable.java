// Stand-in for android-gif-drawable's GifDrawable (not that library's code): shows the first
// frame of the image resource, not animated.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("Not an image resource: " + Integer.toHexString(id));
        }
        return frame;
    }
}

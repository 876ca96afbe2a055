/*
 * Decodes drawable resources into bitmaps and keeps one static thumbnail cache keyed by int id.
 * There are three ways to decode: plain, into a reused bitmap, or downsampled toward a requested
 * size. The downsampled path first reads only the image bounds and derives a power-of-two sample
 * size from them. It then decodes, doubling the sample size whenever memory runs out. The
 * small-screen check is computed once and kept for the rest of the process.
 */
package com.velrizo.timeglass.quizbase.lazyload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.utils.SoftLruCache;

public class ImageUtils {

    public static final int THUMB_SIZE = 80;
    public static final int IMAGE_CACHE_SIZE = 50;
    private static final SoftLruCache<Bitmap> thumbnailCache = new SoftLruCache<>(IMAGE_CACHE_SIZE);

    private static Boolean useLowResThumb;

    public static boolean useLowResThumb(Resources res) {
        // Only the first call's Resources decides the answer; later calls return the stored value
        // even when passed a different Resources.
        if (useLowResThumb == null) {
            useLowResThumb = (res.getDisplayMetrics().widthPixels <= 400);
        }
        return useLowResThumb;
    }

    public static Bitmap decodeBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap decodeBitmap(Resources res, int resId, Bitmap recycledBitmap, String imageName) {
        // With inBitmap the decoder writes into the recycled bitmap's memory. If that bitmap
        // cannot hold the result, it throws IllegalArgumentException, which is caught below to
        // report the case and decode into a fresh bitmap. inScaled false keeps the pixel size free
        // of density scaling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && recycledBitmap != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inBitmap = recycledBitmap;
            options.inSampleSize = 1;
            options.inScaled = false;
            try {
                return BitmapFactory.decodeResource(res, resId, options);
            } catch (IllegalArgumentException ex) {
                GoogleAnalyticsUtils.trackBug("cannot decode bitmap: %s ", imageName, ex);
                return decodeBitmap(res, resId);
            }
        } else {
            return decodeBitmap(res, resId);
        }
    }

    public static Bitmap decodeBitmapWithResample(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;

        int count = 0;
        // With the sample size doubling on each failure, a start of 1 gets at most six tries (1 to
        // 32) before the size cap ends the loop; if every try fails, null is returned.
        final int maxSampleSize = 4 * 2 * 2 * 2;   // 32 times smaller than original
        final int maxCount = 2 * 4;
        Bitmap bitmap = null;

        // On out of memory, retry with a doubled sample size
        while (bitmap == null && sampleSize <= maxSampleSize && count < maxCount) {
            count += 1;
            try {
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeResource(res, resId, options);
            } catch (OutOfMemoryError e) {
                sampleSize *= 2;
            }
        }
        return bitmap;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example for a 400x300 image and an 80x80 request: the halves are 200 and 150. At size 1
        // both exceed 80, so the size doubles to 2. Then 150/2=75 is not above 80, so 2 is
        // returned and the decode comes out 200x150.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /* Cache methods */

    public static void putImageToCache(int resId, Bitmap bitmap) {
        // Holds at most IMAGE_CACHE_SIZE (50) entries.
        thumbnailCache.put(resId, bitmap);
    }

    public static Bitmap getImageFromCache(int resId) {
        return thumbnailCache.get(resId);
    }
}

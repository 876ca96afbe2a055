package com.velrizo.timeglass.quizbase.lazyload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;

import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {

    /**
     * Held weakly so a pending task does not keep a discarded view alive; the view may be gone by
     * onPostExecute.
     */
    private final WeakReference<ImageView> imageViewReference;
    private final Integer shuffleSeed;

    // Resource id of the image being loaded
    int resId = 0;
    private final Resources resources;

    public BitmapWorkerTask(ImageView imageView, Resources resources, Integer shuffleSeed) {
        this.shuffleSeed = shuffleSeed;
        imageViewReference = new WeakReference<ImageView>(imageView);
        this.resources = resources;
    }

    public int getResId() {
        return resId;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        // Set on the worker thread; until this runs, getResId returns 0.
        resId = params[0];
        // Small screens decode the resource as is, others resample it to thumbnail size
        if (ImageUtils.useLowResThumb(resources)) {
            return ImageUtils.decodeBitmap(resources, resId);
        } else {
            return ImageUtils.decodeBitmapWithResample(resources, resId, ImageUtils.THUMB_SIZE, ImageUtils.THUMB_SIZE);
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        // Results of a cancelled task are dropped so they never reach a view that has moved on to
        // another image.
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewReference != null && bitmap != null) {
            ImageView imageView = imageViewReference.get();
            // The view may have been reused for another image; only the task its AsyncDrawable
            // still points to may set the bitmap.
            BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
            if (this == bitmapWorkerTask && imageView != null) {
                // Shuffling runs after decoding, so the cache entry under the negated id holds the
                // shuffled bitmap.
                if (isShuffled()) {
                    bitmap = LogoImageUtils.shuffleBitmap(bitmap, shuffleSeed);
                }
                imageView.setImageBitmap(bitmap);
                // Shuffled images are cached under the negated resource id
                ImageUtils.putImageToCache((isShuffled()) ? -resId : resId, bitmap);
            }
        }
    }

    private boolean isShuffled() {
        return shuffleSeed != null;
    }

    /**
     * Returns null when the view is null or its drawable is not an AsyncDrawable.
     */
    public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Cancels any pending work attempts if this image view is already pending work for another resource
     *
     * @param resId the resource id pending to be set on the image view
     * @param imageView the image view that is to be set
     * @return false if another task with the same resource is already loading, true otherwise.
     */
    public static boolean cancelPotentialWork(int resId, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        // A running task for a different resource is cancelled with interruption; the caller then
        // starts a new task.
        if (bitmapWorkerTask != null) {
            final int bitmapResId = bitmapWorkerTask.getResId();
            if (bitmapResId != resId) {
                bitmapWorkerTask.cancel(true);
            } else {
                // let it finish processing
                return false;
            }
        }
        // Also reached when no task is attached to the view.
        return true;
    }
}

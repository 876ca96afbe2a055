/*
 * Renders a quiz question's image for sharing, along two paths that both start in
 * getImageAsBitmap. That method loads a drawable by name, paints it over white and shuffles it
 * with the given seed. getLocalImageResSharedUri writes that bitmap as a PNG under the public
 * Pictures directory and returns a FileProvider content URI for it. getLocalImageSharedBitmap
 * instead composes an in-memory 480x600 card: a colored 120 px header holding the launcher icon
 * and the text, with the image scaled to 480x480 below it.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static android.graphics.Bitmap.createScaledBitmap;
import static android.os.Environment.DIRECTORY_PICTURES;
import static android.os.Environment.getExternalStoragePublicDirectory;
import static androidx.core.content.FileProvider.getUriForFile;
import static com.velrizo.timeglass.quizbase.Logger.log;
import static com.velrizo.timeglass.quizbase.utils.LogoImageUtils.shuffleBitmap;
import static com.velrizo.timeglass.quizbase.utils.Utils.getResourceByName;
import static org.apache.commons.lang.RandomStringUtils.randomNumeric;

public class ShareImageUtils {

    /**
     * The authority is the app's package name plus this suffix; getUriForFile needs a FileProvider
     * registered under exactly that authority, or it throws.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".com.velrizo.timeglass.quizbase.sharedfileprovider";
    /**
     * The %s is filled with two random digits, for example pictureQuiz_07.png, so at most 100 file
     * names are ever used.
     */
    private static final String SHARED_IMAGE_NAME = "pictureQuiz_%s.png";
    /**
     * The card is 480 wide and 600 tall, which is the 120 px header plus a 480x480 square for the
     * image.
     */
    private static final int SHARE_IMAGE_HEIGHT = 600;
    private static final int SHARE_IMAGE_SIZE = 480;
    private static final int SHARE_HEADER_HEIGHT = 120;
    private static final int SHARE_BACKGROUND_COLOR = Color.parseColor("#415dae");
    /**
     * Not final, and resolved once when the class loads.
     */
    private static File SHARED_IMAGE_DIR = new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "cache/picturequiz");

    /**
     * Each call writes a fresh PNG before building the URI, so the file exists by the time the URI
     * is handed to another app.
     */
    public static Uri getLocalImageResSharedUri(Context context, String imageResourceName, Integer imageShuffleSeed) {
        File imageFile = writeImageResToFile(context, imageResourceName, imageShuffleSeed);
        return getUriForFile(context, context.getApplicationContext().getPackageName() + FILE_PROVIDER_SUFFIX, imageFile);
    }

    /**
     * Nothing is written to disk here; the caller gets the composed bitmap directly.
     */
    static Bitmap getLocalImageSharedBitmap(Context context, String text, String imageResourceName, Integer imageShuffleSeed) {
        Bitmap image = getImageAsBitmap(context, imageResourceName, imageShuffleSeed);
        return prepareShareView(image, text, context);
    }

    /**
     * An IOException is rethrown unchecked, so the caller does not share a missing or partial file.
     */
    private static File writeImageResToFile(Context context, String imageResourceName, Integer imageShuffleSeed) {
        // The target file is named and any old copy deleted before the image is decoded.
        File imageFileToSend = createSharedImageFile();
        OutputStream fos = null;
        try {
            final Bitmap imageAsBitmap = getImageAsBitmap(context, imageResourceName, imageShuffleSeed);
            fos = new FileOutputStream(imageFileToSend);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            imageAsBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            throw new IllegalStateException("ExternalStorage error writing " + imageFileToSend, e);
        }
        return imageFileToSend;
    }

    /**
     * Order matters: the white backing is painted before shuffling, so transparent areas move with
     * their tiles as white instead of staying transparent.
     */
    private static Bitmap getImageAsBitmap(Context context, String imageResourceName, Integer imageShuffleSeed) {
        int drawableResourceId = getResourceByName(context, imageResourceName, "drawable");
        InputStream imageInputStream = context.getResources().openRawResource(drawableResourceId);
        final Bitmap imageBitmap = paintImageWithWhiteBackground(context, imageInputStream);
        try {
            // The stream is closed only after decoding, and a close failure is just logged because
            // the bitmap is already in memory.
            imageInputStream.close();
        } catch (IOException e) {
            log("Exception closing image stream", e);
        }
        return shuffleBitmap(imageBitmap, imageShuffleSeed);
    }

    /**
     * Copies the decoded image onto a same-sized ARGB_8888 bitmap filled white, so transparent
     * pixels come out white in the shared image.
     */
    private static Bitmap paintImageWithWhiteBackground(Context context, InputStream imageInputStream) {
        Bitmap decodedBitmap = new BitmapDrawable(context.getResources(), imageInputStream).getBitmap();
        Bitmap whiteBackedBitmap = Bitmap.createBitmap(decodedBitmap.getWidth(), decodedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(whiteBackedBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(decodedBitmap, 0, 0, new Paint());
        return whiteBackedBitmap;
    }

    private static File createSharedImageFile() {
        // The result of mkdirs is ignored. If the directory is missing, opening the output stream
        // fails and that error reaches the caller.
        SHARED_IMAGE_DIR.mkdirs();
        // With two digits, names repeat across shares; deleting the old file with the same name
        // makes each write start from an empty file, and the delete result is ignored.
        String fileName = String.format(SHARED_IMAGE_NAME, randomNumeric(2));
        File sharedFile = new File(SHARED_IMAGE_DIR, fileName);
        sharedFile.delete();
        return sharedFile;
    }


    /**
     * Draws in layers on one canvas: background fill, then the icon, then the header text, then
     * the image, each over the last.
     */
    private static Bitmap prepareShareView(Bitmap boardBitmap, String headerText, Context context) {
        Bitmap shareBitmap = Bitmap.createBitmap(SHARE_IMAGE_SIZE, SHARE_IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(shareBitmap);
        canvas.drawColor(SHARE_BACKGROUND_COLOR);

        Bitmap iconBitmap = getIconBitmap(context);
        Paint iconPaint = new Paint();
        // The 108 px icon at (4, 6) ends at x = 112 and y = 114, so it stays inside the 120 px
        // header.
        canvas.drawBitmap(iconBitmap, 4, 6, iconPaint);

        TextPaint textPaint = new TextPaint(TextPaint.SUBPIXEL_TEXT_FLAG | TextPaint.LINEAR_TEXT_FLAG | TextPaint.FAKE_BOLD_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Three extra pixels are added between text lines.
        int spacing = 3;
        // The text starts at x = 120, so its lines get only the width that is left.
        StaticLayout textLayout = new StaticLayout(headerText, textPaint, canvas.getWidth() - SHARE_HEADER_HEIGHT, Layout.Alignment.ALIGN_NORMAL, 1.0F, spacing, false);

        canvas.save();
        // Centers the text block in the header. For example, a layout 50 px tall gives y = (120 -
        // 50) / 2 = 35; text taller than 120 px gives a negative offset and starts above the top
        // edge.
        canvas.translate(SHARE_HEADER_HEIGHT, (SHARE_HEADER_HEIGHT - textLayout.getHeight()) / 2);
        textLayout.draw(canvas);
        // Restoring undoes the translation, so the image below is placed in plain canvas
        // coordinates.
        canvas.restore();

        // The image is stretched to 480x480 whatever its aspect ratio, and drawn from y = 120 so
        // it fills down to the bottom at 600.
        Bitmap boardPhoto = createScaledBitmap(boardBitmap, SHARE_IMAGE_SIZE, SHARE_IMAGE_SIZE, true);
        Paint boardPaint = new Paint();
        canvas.drawBitmap(boardPhoto, 0, SHARE_HEADER_HEIGHT, boardPaint);
        return shareBitmap;
    }

    private static Bitmap getIconBitmap(Context context) {
        Resources resources = context.getResources();
        // The launcher icon is looked up by name in the mipmap resources and always scaled to a
        // 108 px square.
        int iconResId = getResourceByName(context, "ic_launcher", "mipmap");
        InputStream logoInputStream = resources.openRawResource(iconResId);
        Bitmap bitmap = new BitmapDrawable(resources, logoInputStream).getBitmap();
        try {
            logoInputStream.close();
        } catch (IOException e) {
            log("Exception closing icon stream", e);
        }
        return createScaledBitmap(bitmap, 108, 108, true);
    }

}

package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LogoImageUtils {

    /** The shuffled picture is a grid of GRID x GRID tiles. */
    private static final int GRID = 3;

    /**
     * The original picture of a completed question when originals replace the quiz pictures,
     * else the quiz picture.
     */
    public static int getLogoImageResId(QuizQuestion question, Context context) {
        String name = (Constants.REPLACE_ORIGINALS && question.isCompleted()) ? question.getOriginal() : question.getImage();
        return Utils.getResourceByName(context, name, "drawable");
    }

    /**
     * A copy of the bitmap with its tiles shuffled by the seed, always the same way for one seed.
     * A null seed returns the bitmap itself.
     */
    public static Bitmap shuffleBitmap(Bitmap bitmap, Integer seed) {
        if (seed == null || bitmap == null) {
            return bitmap;
        }
        int tileWidth = bitmap.getWidth() / GRID;
        int tileHeight = bitmap.getHeight() / GRID;
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < GRID * GRID; i++) {
            order.add(i);
        }
        Collections.shuffle(order, new Random(seed));

        // Starts from a copy, so edge pixels left over by the division keep their place.
        Bitmap shuffled = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(shuffled);
        for (int i = 0; i < order.size(); i++) {
            canvas.drawBitmap(bitmap, tileRect(order.get(i), tileWidth, tileHeight), tileRect(i, tileWidth, tileHeight), null);
        }
        return shuffled;
    }

    private static Rect tileRect(int tile, int tileWidth, int tileHeight) {
        int left = (tile % GRID) * tileWidth;
        int top = (tile / GRID) * tileHeight;
        return new Rect(left, top, left + tileWidth, top + tileHeight);
    }
}

/*
 * Holds hex RGB strings for each toast kind and turns one into a partly transparent color by
 * putting an alpha byte in front before parsing.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

import android.graphics.Color;

class ToastColors {

    static final String COLOR_INFO = "2196F3";
    static final String COLOR_WARNING = "FF9800";
    static final String COLOR_ERROR = "F44336";
    static final String COLOR_AWARD = "4CAF50";

    static int getTransparentColor(final String color) {
        return Color.parseColor("#D8" + color);
    }

}

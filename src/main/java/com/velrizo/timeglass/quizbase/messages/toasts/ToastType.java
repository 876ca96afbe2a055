/*
 * Each constant bundles the three traits a toast is drawn with, so callers such as
 * ToastUtils.toast pick a look by one name. ERROR and BAD_ANSWER share the error colour and differ
 * only in duration and icon.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

import android.widget.Toast;

/**
 * Look of a toast: background colour (ToastColors), duration and a framework icon.
 */
public enum ToastType {
    /**
     * Only HINT_FAILED and BAD_ANSWER are short; every other type is long.
     */
    HINT_FAILED(ToastColors.COLOR_WARNING, Toast.LENGTH_SHORT, android.R.drawable.ic_dialog_alert),
    UNLOCKED(ToastColors.COLOR_INFO, Toast.LENGTH_LONG, android.R.drawable.ic_media_play),
    ERROR(ToastColors.COLOR_ERROR, Toast.LENGTH_LONG, android.R.drawable.ic_dialog_alert),
    AWARD(ToastColors.COLOR_AWARD, Toast.LENGTH_LONG, android.R.drawable.btn_star_big_on),
    BAD_ANSWER(ToastColors.COLOR_ERROR, Toast.LENGTH_SHORT, android.R.drawable.ic_delete),
    RESET(ToastColors.COLOR_INFO, Toast.LENGTH_LONG, android.R.drawable.ic_menu_revert),
    CLOUD(ToastColors.COLOR_INFO, Toast.LENGTH_LONG, android.R.drawable.ic_menu_upload);

    private final String color;
    private final int duration;
    /**
     * Framework drawable resource id from android.R, not from the app's resources.
     */
    private final int icon;

    ToastType(String color, int duration, int icon) {
        this.color = color;
        this.duration = duration;
        this.icon = icon;
    }

    /** RRGGBB hex, without '#'. */
    public String getColor() {
        return color;
    }

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public int getDuration() {
        return duration;
    }

    public int getIcon() {
        return icon;
    }
}

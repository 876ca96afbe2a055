// Stand-in for the StyleableToast library (not that library's code): a real Toast whose view is
// the text, in white, next to an optional start icon on a rounded background of the given colour.
// Without solidBackground the colour is drawn at half its alpha.
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    public static class Builder {
        private final Context context;
        private String text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean solid;
        private int backgroundColor = Color.DKGRAY;
        private int length = Toast.LENGTH_SHORT;
        private int iconStart;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder solidBackground() {
            solid = true;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
        public Builder length(int length) {
            this.length = length;
            return this;
        }

        /** A drawable resource id; 0 for none. */
        public Builder iconStart(int iconResId) {
            iconStart = iconResId;
            return this;
        }

        @SuppressWarnings("deprecation")
        public void show() {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = Math.round(12 * density);
            LinearLayout view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(2 * pad);
            background.setColor(solid ? backgroundColor : (backgroundColor & 0xFFFFFF) | (Color.alpha(backgroundColor) / 2 << 24));
            view.setBackground(background);
            if (iconStart != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconStart);
                view.addView(icon, 2 * pad, 2 * pad);
            }
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(pad, 0, 0, 0);
            view.addView(textView);
            Toast toast = Toast.makeText(context, text, length);
            toast.setView(view);
            toast.setGravity(gravity, 0, 4 * pad);
            toast.show();
        }
    }
}

// Stand-in for the SweetAlert dialog library (not that library's code): a plain Dialog built in
// code with a title, a content text or custom view, buttons added by the caller, and cancel and
// confirm buttons. The type shows as a coloured bar on top (error red, success green, warning
// orange). A cancel or confirm button without a listener cancels or dismisses the dialog.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's dialog, which shows an animated icon for each type, this stub builds its
 * views in code and shows a type only as a coloured bar. CUSTOM_IMAGE_TYPE falls outside
 * TYPE_COLORS, so it gets no bar, and the stub offers no way to set its image.
 */
public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    private static final int[] TYPE_COLORS = {0, 0xFFD9534F, 0xFF5CB85C, 0xFFF0AD4E};

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout addedButtons;
    private final Button cancelButton;
    private final Button confirmButton;
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener confirmListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int type) {
        this(context, type, null);
    }

    public SweetAlertDialog(Context context, int type, View customView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(16), dp(16), dp(16), dp(16));
        if (type > NORMAL_TYPE && type < TYPE_COLORS.length) {
            View bar = new View(getContext());
            bar.setBackgroundColor(TYPE_COLORS[type]);
            root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, dp(6));
        }
        titleView = addText(root, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        contentView = addText(root, 16);
        contentView.setVisibility(View.GONE);
        if (customView != null) {
            root.addView(customView);
        }
        addedButtons = new LinearLayout(getContext());
        addedButtons.setOrientation(LinearLayout.VERTICAL);
        root.addView(addedButtons);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        root.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButton = makeButton(row, View.NO_ID, getContext().getString(android.R.string.cancel), v -> click(cancelListener, true));
        cancelButton.setVisibility(View.GONE);
        confirmButton = makeButton(row, View.NO_ID, getContext().getString(android.R.string.ok), v -> click(confirmListener, false));
        setContentView(root);
    }

    public SweetAlertDialog setTitleText(int resId) {
        return setTitleText(getContext().getString(resId));
    }

    public SweetAlertDialog setTitleText(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(int resId) {
        return setContentText(getContext().getString(resId));
    }

    public SweetAlertDialog setContentText(CharSequence text) {
        contentView.setText(text);
        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentAlignment(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public SweetAlertDialog setConfirmText(int resId) {
        confirmButton.setText(resId);
        return this;
    }

    public SweetAlertDialog setCancelText(int resId) {
        cancelButton.setText(resId);
        return showCancelButton(true);
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog showConfirmButton(boolean show) {
        confirmButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog addButton(String text, OnSweetClickListener listener) {
        return addButton(View.NO_ID, text, listener);
    }

    /** The button gets the given view id, so it can be found with findViewById. */
    public SweetAlertDialog addButton(int id, String text, OnSweetClickListener listener) {
        makeButton(addedButtons, id, text, v -> click(listener, false));
        return this;
    }

    /**
     * This closes the dialog at once with no animation, unlike the library, whose version plays an
     * exit animation before dismissing.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    private void click(OnSweetClickListener listener, boolean cancel) {
        if (listener != null) {
            listener.onClick(this);
        } else if (cancel) {
            cancel();
        } else {
            dismiss();
        }
    }

    private TextView addText(LinearLayout parent, int sizeSp) {
        TextView text = new TextView(getContext());
        text.setTextSize(sizeSp);
        text.setTextColor(0xFF333333);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, dp(8), 0, dp(8));
        parent.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return text;
    }

    private Button makeButton(LinearLayout parent, int id, String text, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(onClick);
        boolean inRow = parent.getOrientation() == LinearLayout.HORIZONTAL;
        parent.addView(button, new LinearLayout.LayoutParams(inRow ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, inRow ? 1 : 0));
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}

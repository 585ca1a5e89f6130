/*
 * Builds a dialog in code instead of from a layout: Builder collects texts, listeners, width,
 * gravity and cancelability, and create assembles the views and the window in one pass. The root
 * is a padded vertical column with a rounded white background holding title, message and a
 * right-aligned button row. Title and message are always added but hidden when empty, while a
 * button with empty text is not added at all. The window background is made transparent so only
 * the rounded card shows, then the chosen width and gravity are applied.
 */
package cps.sdk.internal.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.commonlib.ViewUtils;

/** Title, message and up to two buttons on a white rounded card. */
public class CommonDialog extends Dialog {

    /**
     * Package-private, so dialogs are obtained through Builder.create.
     */
    CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positive;
        private CharSequence negative;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to WRAP_CONTENT; setWidth takes pixels or a LayoutParams constant such as
         * MATCH_PARENT.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private int gravity = Gravity.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) {
            this.positive = text;
            this.positiveListener = l;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) {
            this.negative = text;
            this.negativeListener = l;
            return this;
        }

        public Builder setWidth(int px) {
            this.width = px;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            int pad = ViewUtils.dp2px(context, 20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // The bottom padding is half, 10dp, because the buttons add 12dp padding of their own.
            root.setPadding(pad, pad, pad, pad / 2);
            ViewUtils.setGradientDrawable(root, 12, Color.WHITE, -1, -1);
            text(root, title, 17, Color.BLACK, Gravity.CENTER);
            text(root, message, 15, 0xff333333, Gravity.CENTER);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            root.addView(buttons);
            // The negative button is added first, so it sits left of the positive one in the
            // END-aligned row.
            button(dialog, buttons, negative, negativeListener, DialogInterface.BUTTON_NEGATIVE, 0xff999999);
            button(dialog, buttons, positive, positiveListener, DialogInterface.BUTTON_POSITIVE, 0xffEF3737);
            // requestWindowFeature must run before setContentView, otherwise Android throws when
            // the feature is requested.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background removes the default dialog frame, leaving the
                // root's rounded white background visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = width;
                lp.gravity = gravity;
                window.setAttributes(lp);
            }
            return dialog;
        }

        /**
         * Empty text is still added but set to GONE, so it takes no space; the view is returned so
         * button can restyle it.
         */
        private TextView text(ViewGroup parent, CharSequence s, int sp, int color, int gravity) {
            TextView tv = new TextView(context);
            tv.setText(s);
            tv.setTextSize(sp);
            tv.setTextColor(color);
            tv.setGravity(gravity);
            tv.setPadding(0, 0, 0, ViewUtils.dp2px(context, 12));
            tv.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return tv;
        }

        private void button(CommonDialog dialog, ViewGroup parent, CharSequence s, DialogInterface.OnClickListener l, int which, int color) {
            // Leaving a button's text unset gives a dialog with one button or none.
            if (TextUtils.isEmpty(s)) return;
            TextView tv = text(parent, s, 15, color, Gravity.CENTER);
            int pad = ViewUtils.dp2px(context, 12);
            // Replaces the bottom-only padding set in text with 12dp on all sides.
            tv.setPadding(pad, pad, pad, pad);
            // Replaces the MATCH_PARENT width set in text, so each button is only as wide as its
            // label.
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // With a listener the dialog does not dismiss itself; the listener must call dismiss
            // if the dialog should close.
            tv.setOnClickListener(v -> {
                if (l != null) l.onClick(dialog, which);
                else dialog.dismiss();
            });
        }
    }
}

/*
 * Builder collects the content view, the two cancel options and a width, and build makes the
 * dialog with the light material no-action-bar dialog theme and applies them in one pass.
 */
package com.smart.system.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Untitled dialog on a transparent, dimmed window that shows one given view. */
public class CustomViewDialog extends Dialog {

    /**
     * Private, so dialogs are only made through Builder.build.
     */
    private CustomViewDialog(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Height is always wrap content; only the width can be set.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /** -1 match parent, -2 wrap content, else px. */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public CustomViewDialog build() {
            CustomViewDialog dialog = new CustomViewDialog(context);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            // getWindow can return null, in which case the window styling is skipped but the
            // dialog is still returned.
            if (window != null) {
                // A transparent background removes the theme's dialog frame so only the given view
                // shows, while the dim flag darkens what lies behind.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}

/*
 * Overlay with three states set by its callers. showLoading makes it visible with a spinner and
 * the loading text, showError hides the spinner and turns the whole view into a retry target, and
 * showContent hides it. The spinner and text sit in a vertical box centred in the frame.
 */
package com.smart.system.cps.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay of a loading screen: a spinner while loading, a retry text after a failure.
 */
public class CommonErrorView extends FrameLayout {
    /**
     * Static, so it is shared by every instance and can be changed from anywhere; showLoading
     * falls back to the built-in text when it is null or empty.
     */
    public static String loadingText = "加载中...";

    private final ProgressBar progressBar;
    private final TextView textView;

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setTextColor(0xff999999);
        box.addView(progressBar);
        box.addView(textView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // Needed because showError hides the spinner, and without this a retry would show the
        // loading text with no spinner.
        progressBar.setVisibility(VISIBLE);
        textView.setText(TextUtils.isEmpty(loadingText) ? "加载中..." : loadingText);
        // Drops the retry listener left by showError, so a tap while loading does not start
        // another load.
        setOnClickListener(null);
        // Eats the taps meant for the content below while it loads.
        setClickable(true);
    }

    /**
     * Only hides the overlay; the spinner and text keep their last state until the next
     * showLoading or showError.
     */
    public void showContent() {
        setVisibility(GONE);
    }

    public void showError(OnClickListener retry) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText("加载失败，点击重试");
        // A non-null listener also makes the view clickable, so a tap anywhere on the overlay
        // retries.
        setOnClickListener(retry);
    }
}

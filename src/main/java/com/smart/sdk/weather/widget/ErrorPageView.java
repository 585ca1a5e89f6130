/*
 * A vertical, centred LinearLayout built in code from a progress spinner, an icon and white text,
 * used as one page for both loading and error. showLoading and showError both go through show and
 * differ only in whether the spinner is visible. hide makes the whole view GONE.
 */
package com.smart.sdk.weather.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Full-screen loading / error page: progress, icon and text, centred. */
public class ErrorPageView extends LinearLayout {
    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView text;

    public ErrorPageView(Context context) {
        this(context, null);
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // The order of addView sets the order from top to bottom.
        addView(progress);
        addView(icon);
        addView(text);
    }

    public void showLoading(String text, int iconRes, View.OnClickListener onClick) {
        show(true, text, iconRes, onClick);
    }

    public void showError(String text, int iconRes, View.OnClickListener onClick) {
        show(false, text, iconRes, onClick);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show(boolean loading, String msg, int iconRes, View.OnClickListener onClick) {
        setVisibility(VISIBLE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        // The icon is replaced on every call, and a resource id of 0 leaves it empty.
        icon.setImageResource(iconRes);
        text.setText(msg);
        setOnClickListener(onClick);
        // setOnClickListener turns clickable on even for a null listener. This line turns it back
        // off for null, so the page does not take taps it cannot handle.
        setClickable(onClick != null);
    }
}

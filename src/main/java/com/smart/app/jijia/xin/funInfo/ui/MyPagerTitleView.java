/*
 * Tab title for the indicator navigator: a ScaleTransitionPagerTitleView centered at the top, with
 * a 47×21dp image pinned to the bottom center. Each selection callback goes to the text first and
 * then shows, hides or fades the image, so the image marks the current tab. The setters only
 * forward to the inner title, which HomeFragment also reaches directly to set padding.
 */
package com.smart.app.jijia.xin.funInfo.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.smart.app.jijia.xin.funInfo.R;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.smart.system.infostream.newspagercard.view.ScaleTransitionPagerTitleView;

public class MyPagerTitleView extends FrameLayout implements IPagerTitleView {
    ImageView indicatorIcon;
    /**
     * Package-private, and HomeFragment pads it directly.
     */
    ScaleTransitionPagerTitleView titleView;

    public MyPagerTitleView(Context context) {
        super(context);
        titleView = new ScaleTransitionPagerTitleView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(titleView, layoutParams);

        indicatorIcon = new ImageView(context);
        indicatorIcon.setImageResource(R.drawable.fi_ic_news_type_indicator);
        LayoutParams lp = new LayoutParams(ViewUtils.dp2px(context, 47), ViewUtils.dp2px(context, 21));
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(indicatorIcon, lp);
    }

    public void setTextSize(int unit, float textSize) {
        titleView.setTextSize(unit, textSize);
    }

    public ScaleTransitionPagerTitleView getPagerTitleView() {
        return titleView;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        indicatorIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        titleView.onEnter(index, totalCount, enterPercent, leftToRight);
        // Fades the image in with the swipe: halfway into a tab, enterPercent 0.5 gives alpha 0.5.
        indicatorIcon.setAlpha(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        titleView.onLeave(index, totalCount, leavePercent, leftToRight);
        // The reverse of onEnter: a leavePercent of 0.25 leaves alpha at 0.75.
        indicatorIcon.setAlpha(1 - leavePercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
        indicatorIcon.setVisibility(View.VISIBLE);
    }

    public void setNormalColor(int color) {
        titleView.setNormalColor(color);
    }

    public void setSelectedColor(int color) {
        titleView.setSelectedColor(color);
    }

    public void setSelectedScale(float ratio) {
        titleView.setSelectedScale(ratio);
    }

    /**
     * Declared final, so subclasses such as the one in HomeFragment cannot change how labels reach
     * the inner view.
     */
    public final void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTypeface(Typeface tf) {
        titleView.setTypeface(tf);
    }
}

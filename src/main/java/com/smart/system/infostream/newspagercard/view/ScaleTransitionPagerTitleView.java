/*
 * Every callback of the pager title interface maps to one level between 0 and 1, and apply blends
 * colour and scale from that level, so a half-scrolled tab shows a half-way colour and size.
 * getContentLeft and getContentRight report the span the text itself covers, centred in the view.
 */
package com.smart.system.infostream.newspagercard.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.smart.system.indicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/** Tab text whose colour and scale follow how far its page is selected. */
public class ScaleTransitionPagerTitleView extends TextView implements IMeasurablePagerTitleView {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;
    private float selectedScale = 1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setSelectedScale(float scale) {
        selectedScale = scale;
    }

    /** level 0 = normal, 1 = selected. */
    private void apply(float level) {
        setTextColor((Integer) evaluator.evaluate(level, normalColor, selectedColor));
        // Example: selectedScale 1.2 at level 0.5 gives 1 + 0.2 × 0.5 = 1.1; level 1 gives the
        // full 1.2.
        float scale = 1f + (selectedScale - 1f) * level;
        // Pivot at the bottom centre, so the text grows upward and stays horizontally centred.
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight());
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        apply(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        apply(0f);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        apply(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Counts down while leaving: leavePercent 0.25 gives level 0.75.
        apply(1f - leavePercent);
    }

    private float contentWidth() {
        // Capped at the view width so an ellipsized title never reports more than the view holds.
        return Math.min(getPaint().measureText(getText().toString()), getWidth());
    }

    @Override
    public int getContentLeft() {
        // Centre of the view minus half the text width; the current scale is not counted.
        return (int) (getLeft() + getWidth() / 2f - contentWidth() / 2);
    }

    @Override
    public int getContentRight() {
        return (int) (getLeft() + getWidth() / 2f + contentWidth() / 2);
    }
}

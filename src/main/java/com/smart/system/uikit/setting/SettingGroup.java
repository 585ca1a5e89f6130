/*
 * Stacks setting rows vertically. setDivider draws a solid line of the given height and colour
 * between children, starting insetLeftPx in from the left edge.
 */
package com.smart.system.uikit.setting;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/** Vertical group of setting rows with a line between visible rows. */
public class SettingGroup extends LinearLayout {

    public SettingGroup(Context context) {
        this(context, null);
    }

    public SettingGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Width 1 is only an intrinsic size, because a vertical LinearLayout stretches the divider
     * across its own width. SHOW_DIVIDER_MIDDLE draws lines only between children, never above the
     * first or below the last.
     */
    public void setDivider(int heightPx, int insetLeftPx, int color) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(color);
        line.setSize(1, heightPx);
        setDividerDrawable(new InsetDrawable(line, insetLeftPx, 0, 0, 0));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}

/*
 * View helpers: dp-to-px conversion, the status-bar height, and rounded-rectangle backgrounds
 * built as GradientDrawables.
 */
package com.smart.system.commonlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** The one view helper: radii in dp, stroke width in px (no stroke unless > 0). */
public class ViewUtils {

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel; for example, 56 dp at density 2.75 is 154 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's status_bar_height dimension by name and falls back to 24 dp
        // when it is not found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 24);
    }

    public static void setGradientDrawable(View view, int radius, int solidColor, int strokeWidth, int strokeColor) {
        GradientDrawable d = create(solidColor, strokeWidth, strokeColor);
        // For example, radius 8 at density 3 gives 24 px.
        d.setCornerRadius((float) radius * view.getResources().getDisplayMetrics().density);
        view.setBackground(d);
    }

    /**
     * radii follow GradientDrawable.setCornerRadii: eight values, an x,y pair per corner starting
     * top-left and going clockwise, each scaled by density.
     */
    public static void setGradientDrawable(View view, float[] radii, int solidColor, int strokeWidth, int strokeColor) {
        GradientDrawable d = create(solidColor, strokeWidth, strokeColor);
        float density = view.getResources().getDisplayMetrics().density;
        float[] px = new float[radii.length];
        for (int i = 0; i < radii.length; i++) {
            px[i] = radii[i] * density;
        }
        d.setCornerRadii(px);
        view.setBackground(d);
    }

    private static GradientDrawable create(int solidColor, int strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(solidColor);
        // A stroke width of 0 or less draws no border.
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor);
        }
        return d;
    }
}

package com.smart.system.commonlib.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.smart.system.commonlib.ViewUtils;

/** Builds a rectangle background (solid, optional stroke, corner radius in px) and sets it on a view. */
public class DrawableCreater {
    private final Context context;
    private int solidColor;
    private int strokeColor;
    private int strokeWidth;
    private float radius;

    private DrawableCreater(Context context) {
        this.context = context;
    }

    public static DrawableCreater with(Context context) {
        return new DrawableCreater(context);
    }

    public static DrawableCreater create(Context context) {
        return new DrawableCreater(context);
    }

    public DrawableCreater setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableCreater setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableCreater setStrokeWidth(int px) {
        strokeWidth = px;
        return this;
    }

    public DrawableCreater setCornerRadius(float px) {
        radius = px;
        return this;
    }

    public DrawableCreater setRadius(float px) {
        return setCornerRadius(px);
    }

    public DrawableCreater setRadiusDp(float dp) {
        return setCornerRadius(ViewUtils.dp2px(context, dp));
    }

    public void applyTo(View view) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(solidColor);
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor);
        }
        d.setCornerRadius(radius);
        view.setBackground(d);
    }
}

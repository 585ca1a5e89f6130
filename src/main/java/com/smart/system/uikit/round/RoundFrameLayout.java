/*
 * Rebuilds one clip path whenever the shape, the radii or the size changes, and clips child
 * drawing to it in dispatchDraw. Only children are clipped; the layout's own background is drawn
 * before dispatchDraw and stays square.
 */
package com.smart.system.uikit.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** FrameLayout that clips its children to a rounded rectangle or a circle. */
public class RoundFrameLayout extends FrameLayout {
    public static final int SHAPE_NONE = 0;
    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;

    private final Path path = new Path();
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them.
     */
    private final float[] radii = new float[8];
    /**
     * Values other than the three constants give an empty path, so no children are drawn.
     */
    private int shape = SHAPE_NONE;

    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShape(int shape) {
        this.shape = shape;
        updatePath();
    }

    /** Radii in px. */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // Each corner gets equal x and y radii, so corners are circular arcs. Example:
            // setCornerRadii(8, 8, 0, 0) rounds only the top corners by 8 px.
            radii[2 * i] = r[i];
            radii[2 * i + 1] = r[i];
        }
        updatePath();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path depends on width and height, so it is rebuilt at each size change; before the
        // first layout it uses a 0 by 0 rectangle.
        updatePath();
    }

    private void updatePath() {
        path.reset();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        if (shape == SHAPE_CIRCLE) {
            // Radius is half the shorter side: a 200 by 100 view gets a circle of radius 50
            // centred in it.
            path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        } else if (shape == SHAPE_ROUND_RECT) {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shape == SHAPE_NONE) {
            super.dispatchDraw(canvas);
            return;
        }
        // Restoring to the saved count removes the clip once the children are drawn, so later
        // drawing is not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}

/*
 * Keeps an inline image centred on its text line. getSize stretches the line's metrics enough to
 * fit the image and returns its width, and draw shifts the canvas so the image's centre meets the
 * text's centre.
 */
package cps.sdk.internal.core.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * ImageSpan drawn centred on the text line instead of on the baseline.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            // Example: ascent -20, descent 5 (height 25) and a 35px image give top = -20 + (25 -
            // 35) / 2 = -25, so ascent becomes -25 and descent max(5, 10) = 10.
            int top = pfm.ascent + (fontHeight - rect.height()) / 2;
            fm.ascent = fm.top = Math.min(pfm.ascent, top);
            fm.descent = fm.bottom = Math.max(pfm.descent, top + rect.height());
        }
        // The width is the bounds' right edge, which equals the width when the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Same example: transY = y + (5 - 20 - 35) / 2 = y - 25, matching the top computed in
        // getSize.
        int transY = y + (fm.descent + fm.ascent - drawable.getBounds().height()) / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

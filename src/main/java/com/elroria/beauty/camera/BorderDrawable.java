/*
 * Paints up to four solid strips along the edges of its bounds, one per side, each with its own
 * thickness and Paint. A setter records one side's values and asks for a redraw, and draw lays the
 * strips down in left, top, right, bottom order.
 */
package com.elroria.beauty.camera;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a line of its own thickness and color on each side that has been set.
 */
public class BorderDrawable extends Drawable {
    // left, top, right, bottom
    private final int[] thickness = new int[4];
    /**
     * Indexed like thickness. A side never set keeps thickness 0, so its rectangle has no area and
     * nothing shows.
     */
    private final Paint[] paints = {new Paint(), new Paint(), new Paint(), new Paint()};

    public void setLeftBorder(int thickness, int color) {
        setBorder(0, thickness, color);
    }

    public void setTopBorder(int thickness, int color) {
        setBorder(1, thickness, color);
    }

    public void setRightBorder(int thickness, int color) {
        setBorder(2, thickness, color);
    }

    public void setBottomBorder(int thickness, int color) {
        setBorder(3, thickness, color);
    }

    private void setBorder(int side, int thickness, int color) {
        this.thickness[side] = thickness;
        paints[side].setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Vertical strips span the full height and horizontal ones the full width, so a corner
        // where two set sides meet is painted twice, and the later side shows on top. For bounds
        // 0,0,100,50 and a top thickness of 4, the top strip covers 0,0 to 100,4.
        canvas.drawRect(b.left, b.top, b.left + thickness[0], b.bottom, paints[0]);
        canvas.drawRect(b.left, b.top, b.right, b.top + thickness[1], paints[1]);
        canvas.drawRect(b.right - thickness[2], b.top, b.right, b.bottom, paints[2]);
        canvas.drawRect(b.left, b.bottom - thickness[3], b.right, b.bottom, paints[3]);
    }

    @Override
    public void setAlpha(int alpha) {
        for (Paint paint : paints) paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Paint paint : paints) paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the middle of the bounds is never painted.
        return PixelFormat.TRANSLUCENT;
    }
}

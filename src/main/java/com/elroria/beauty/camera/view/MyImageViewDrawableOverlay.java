/*
 * Keeps sticker bitmaps with their top-left positions, draws them over the ImageView's own
 * content, and moves one of them by touch. A down event picks the topmost sticker under the
 * finger, move events shift it by the finger's travel, and up or cancel lets it go. EffectUtil
 * adds, clears and saves the stickers through the package-private methods.
 */
package com.elroria.beauty.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stickers over the mirror. A touch that lands on a sticker drags it; any other touch
 * passes to the cells below.
 */
public class MyImageViewDrawableOverlay extends ImageView {
    /**
     * Parallel to positions: index i in both lists is the same sticker, so entries are added and
     * cleared in both lists together.
     */
    private final List<Bitmap> images = new ArrayList<Bitmap>();
    // Top-left corner of each image.
    private final List<PointF> positions = new ArrayList<PointF>();
    /**
     * Points at the sticker's own PointF inside positions, so offsetting it moves that sticker
     * directly.
     */
    private PointF dragged;
    private float lastX, lastY;

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addSticker(Bitmap image) {
        images.add(image);
        // Centers the image in the view at its current size. A 100x50 image in a 400x300 view
        // starts at 150,125.
        positions.add(new PointF((getWidth() - image.getWidth()) / 2f, (getHeight() - image.getHeight()) / 2f));
        invalidate();
    }

    void clearStickers() {
        images.clear();
        positions.clear();
        invalidate();
    }

    void drawStickers(Canvas canvas) {
        for (int i = 0; i < images.size(); i++) {
            // Drawn in list order, so a later sticker covers an earlier one. The same routine
            // paints the stickers onto the saved picture.
            canvas.drawBitmap(images.get(i), positions.get(i).x, positions.get(i).y, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ImageView's own drawable is drawn first so that the stickers land on top of it.
        super.onDraw(canvas);
        drawStickers(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The sticker drawn last lies on top.
                for (int i = images.size() - 1; i >= 0 && dragged == null; i--) {
                    PointF p = positions.get(i);
                    // The right and bottom edges are excluded, so a touch exactly at p.x plus the
                    // width misses.
                    if (x >= p.x && y >= p.y && x < p.x + images.get(i).getWidth() && y < p.y + images.get(i).getHeight())
                        dragged = p;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.offset(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                break;
        }
        // Stored on every event, including the down, so the first move's offset is measured from
        // where the finger landed.
        lastX = x;
        lastY = y;
        // Returning false on a down that hits no sticker tells the framework this view wants no
        // more of that gesture, so it goes to the views below.
        return dragged != null;
    }
}

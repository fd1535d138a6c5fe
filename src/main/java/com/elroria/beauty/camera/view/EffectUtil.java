package com.elroria.beauty.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class EffectUtil {
    // The overlays that hold stickers, until clear.
    private static final List<MyImageViewDrawableOverlay> overlays = new ArrayList<MyImageViewDrawableOverlay>();

    public interface StickerCallback {
        void onRemoveSticker(Addon addon);
    }

    /**
     * Puts the addon's image in the middle of the overlay, where it can be dragged into place.
     * callback is told of a sticker's removal; no screen removes one yet.
     */
    public static void addStickerImage(MyImageViewDrawableOverlay overlay, Context context, Addon addon,
                                       StickerCallback callback) {
        Bitmap image = addon.bitmap != null ? addon.bitmap
                : BitmapFactory.decodeResource(context.getResources(), addon.id);
        overlay.addSticker(image);
        if (!overlays.contains(overlay)) overlays.add(overlay);
    }

    /**
     * Draws the overlay's stickers onto canvas where they stand on the screen.
     */
    public static void applyOnSave(Canvas canvas, MyImageViewDrawableOverlay overlay) {
        overlay.drawStickers(canvas);
    }

    public static void clear() {
        for (MyImageViewDrawableOverlay overlay : overlays) overlay.clearStickers();
        overlays.clear();
    }
}

package com.elroria.beauty.camera.view;

import android.graphics.Bitmap;

/**
 * What a sticker shows: a drawable (id is its resource id) or, for text, a bitmap (id numbers it).
 */
public class Addon {
    public final int id;
    public final Bitmap bitmap;

    public Addon(int drawableId) {
        this(drawableId, null);
    }

    public Addon(int id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }
}

/*
 * Holds a bitmap together with an int id.
 */
package com.elroria.beauty.camera.to;

import android.graphics.Bitmap;

public class BitmapTO {
    public Bitmap bitmap;
    public int id;
}

package com.elroria.beauty.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public class Util {
    /**
     * Returns the display's width and height in pixels.
     */
    public static int[] getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns a new bitmap: 0 a plain copy, 1 mirrored left to right, 2 upside down, 3 both. It is
     * never src itself, so src may be recycled while the copy is shown.
     */
    public static Bitmap flip(Bitmap src, int flipId) {
        Matrix matrix = new Matrix();
        matrix.preScale(flipId == 1 || flipId == 3 ? -1 : 1, flipId == 2 || flipId == 3 ? -1 : 1);
        if (matrix.isIdentity())
            return src.copy(src.getConfig(), false);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Draws the TextView into a bitmap of its measured size.
     */
    public static Bitmap getBitmapTextView(TextView textView) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(unspecified, unspecified);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(textView.getMeasuredWidth(), textView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(bitmap));
        return bitmap;
    }
}

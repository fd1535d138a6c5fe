/*
 * Static helpers that start the camera or the image picker for a result, read a bitmap from the
 * app's assets, and turn a decoded photo upright from its EXIF orientation tag. The two launchers
 * differ only in their request codes: 2 for the camera and 1 for the picker.
 */
package com.elroria.beauty.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageManager {
    private final static String TAG = "ImageManager";

    /**
     * Asks the camera for a photo written to CAMERA_TMP_IMAGE_PATH; the result comes back as
     * request 2.
     */
    public static void LaunchCamera(Activity activity) {
        // The camera writes into this directory, so it is created first. The result is ignored,
        // since mkdirs also returns false when the directory already exists.
        new File(Constant.MAIN_DIR).mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constant.CAMERA_TMP_IMAGE_PATH)));
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Opens the image picker; the picked image comes back as request 1.
     */
    public static void LaunchDirectorySearch(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Returns null when the asset can't be opened. BitmapFactory also returns null for data it
     * can't decode.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try {
            InputStream is = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the file it was decoded from.
     */
    public static Bitmap fixRotatedImage(String path, Bitmap bitmap) {
        int degrees;
        try {
            // A file with no orientation tag reads as ORIENTATION_NORMAL and so takes the default
            // branch.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    // Mirrored and transposed orientations also end up here. The same bitmap
                    // instance comes back, not a copy.
                    return bitmap;
            }
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A turn of 90 or 270 degrees swaps the sides, so 4000x3000 becomes 3000x4000. The input
        // bitmap is left unchanged.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

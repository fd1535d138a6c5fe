package com.elroria.beauty.camera;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives ToolActivity as a user does: opens it, answers the camera or picker, reads the screen.
 */
class Screen {
    static ToolActivity open(Constant.CAPTURE_SITE site) {
        Session.SITE = site;
        return launch(null);
    }

    /** Starts ToolActivity with the given intent, on a host that has the media provider it needs. */
    static ToolActivity launch(Intent intent) {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ToolActivity activity = Robolectric.buildActivity(ToolActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The device's media provider, which the host lacks. Android has it scan the camera's file
     * before the camera opens and hands the camera the Uri it answers: here the file's own.
     */
    public static class MediaScanner extends ContentProvider {
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Answers the camera or picker request that the activity made last. */
    static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
        idle();
    }

    /** Picks a new w x h photo in the picker that the activity opened last. */
    static void pick(Activity activity, int w, int h) throws IOException {
        File image = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), w + "x" + h + ".jpg"), w, h);
        answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    static ToolActivity openWithPhoto() throws IOException {
        ToolActivity activity = open(Constant.CAPTURE_SITE.GALLERY);
        pick(activity, 1000, 800);
        return activity;
    }

    /** The photo that a cell shows. */
    static Bitmap shown(PhotoView cell) {
        return ((BitmapDrawable) cell.getDrawable()).getBitmap();
    }

    /** A w x h picture, red on its left half and blue on its right, written as JPEG. */
    static File photo(File file, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The mirror's cells, in the order they were laid out. */
    static List<PhotoView> cells(Activity activity) {
        List<PhotoView> cells = new ArrayList<PhotoView>();
        collect(activity.findViewById(R.id.frameMirror), cells);
        return cells;
    }

    private static void collect(View view, List<PhotoView> cells) {
        if (view instanceof PhotoView) cells.add((PhotoView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), cells);
    }

    /** Whether two colours differ by little in each channel, as after JPEG. */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

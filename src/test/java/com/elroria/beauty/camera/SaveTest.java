/*
 * Robolectric tests of saving the mirror, taking a screenshot and sharing from PublishActivity. A
 * save or screenshot in ToolActivity writes G<n>.jpeg under Constant.MAIN_DIR, shows a toast with
 * that path and starts PublishActivity with the path in the PATH_KEY extra; published checks all
 * three and decodes the file. The number rises with each save made within one activity.
 */
package com.elroria.beauty.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save, screenshot and publish. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    /** Checks that PublishActivity was opened with the n-th picture, and returns that picture. */
    private static Bitmap published(ToolActivity tool, int n) {
        // The toast is checked against a fixed /sdcard/GI_BEAUTY path, so this passes only while
        // MAIN_DIR is that directory.
        String path = Constant.MAIN_DIR + "/G" + n + ".jpeg";
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // save's intent.
        Intent publish = shadowOf(tool).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(path, publish.getStringExtra("PATH_KEY"));
        assertEquals("Saved in /sdcard/GI_BEAUTY/G" + n + ".jpeg", ShadowToast.getTextOfLatestToast());
        // decodeFile gives null if nothing was written at the path.
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void saveWritesMirrorFrameAndStickersUnderTheNextNumber() throws Exception {
        // Position 1 in the frame grid and position 0 in the sticker grid pick the frame and
        // sticker whose colours are checked below.
        ToolActivity tool = Screen.openWithPhoto();
        ((GridView) tool.findViewById(R.id.frame_box_grid)).performItemClick(null, 1, 0);
        ((GridView) tool.findViewById(R.id.sticker_box_grid)).performItemClick(null, 0, 0);
        tool.findViewById(R.id.save).performClick();
        Bitmap saved = published(tool, 1);
        assertEquals(tool.findViewById(R.id.frameMirror).getWidth(), saved.getWidth());
        // x=4 lies on the frame's border, x=40 and x=120 on the photo's red and blue halves, and
        // the centre on the sticker.
        assertTrue(Screen.near(0xFFE53935, saved.getPixel(4, 100)));
        assertTrue(Screen.near(Color.RED, saved.getPixel(40, 100)));
        assertTrue(Screen.near(Color.BLUE, saved.getPixel(120, 100)));
        assertTrue(Screen.near(0xFFFFD600, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));

        // A second save in the same activity must take the next number, 2.
        tool.findViewById(R.id.save).performClick();
        published(tool, 2);
    }

    @Test
    public void screenshotSavesTheWholeWindow() throws Exception {
        ToolActivity tool = Screen.openWithPhoto();
        // Called directly, with no button, to save the whole window rather than the mirror.
        tool.makeScreenShot();
        Bitmap saved = published(tool, 1);
        // The saved height equals the decor view's, so the picture covers the window and not only
        // the mirror.
        assertEquals(tool.getWindow().getDecorView().getHeight(), saved.getHeight());
    }

    @Test
    public void publishShowsThePictureAndSharesIt() throws Exception {
        // Any readable path works, since PublishActivity takes only the PATH_KEY extra.
        File picture = Screen.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "G7.jpeg"), 300, 200);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent().putExtra("PATH_KEY", picture.getPath())).setup().get();
        // An intrinsic width of 300 shows the view holds the file's picture at its own size.
        assertEquals(300, ((ImageView) publish.findViewById(R.id.picture)).getDrawable().getIntrinsicWidth());
        publish.findViewById(R.id.share).performClick();
        // Share starts a chooser, which carries the real send intent in EXTRA_INTENT.
        Intent share = shadowOf(publish).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

/*
 * Robolectric tests of how ToolActivity brings a photo from the camera or the picker into the
 * mirror's cells and scales it. Each test sets the static Session.SITE through Screen, checks the
 * request the activity started, answers it with Screen.answer or Screen.pick, and reads the bitmap
 * held by the first PhotoView. Every photo comes from Screen.photo, red on its left half and blue
 * on its right, so the pixel checks can tell which way it was turned.
 */
package com.elroria.beauty.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo comes in from the camera or the picker and fills the first grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    @Test
    public void cameraPhotoIsTurnedUprightScaledAndDrawn() throws Exception {
        // With SITE set to CAMERA, the activity starts the capture request during setup, so the
        // request is already queued here.
        ToolActivity tool = Screen.open(Constant.CAPTURE_SITE.CAMERA);
        IntentForResult request = shadowOf(tool).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The camera asks with code 2 and the picker with code 1, which is how the answer is
        // routed.
        assertEquals(2, request.requestCode);
        String path = ((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // No camera app runs, so the test writes the shot itself at the output path the activity
        // chose.
        assertEquals(Constant.CAMERA_TMP_IMAGE_PATH, path);
        // The camera stores a 400x200 shot sideways, with the turn to make upright in its EXIF.
        Screen.photo(new File(path), 400, 200);
        // The orientation tag goes into the JPEG after it is written; saveAttributes rewrites the
        // file before the answer arrives.
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The answer carries no intent, so the activity must read the shot from the output path.
        Screen.answer(tool, Activity.RESULT_OK, null);

        List<PhotoView> cells = Screen.cells(tool);
        assertEquals(2, cells.size());
        Bitmap shown = Screen.shown(cells.get(0));
        // Turned upright, 400x200 becomes 200x400, then it is halved to 100x200, the same halving
        // a picked 1000x800 photo gets.
        assertEquals(100, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // Turned a quarter clockwise, the left half (red) is now on top.
        assertTrue(Screen.near(Color.RED, shown.getPixel(50, 20)));
        // Column 50 is the centre, and rows 20 and 180 lie well clear of the seam at row 100,
        // where JPEG blurs the two colours.
        assertTrue(Screen.near(Color.BLUE, shown.getPixel(50, 180)));
    }

    @Test
    public void pickedPhotoIsHalvedAndACancelledPickChangesNothing() throws Exception {
        ToolActivity tool = Screen.open(Constant.CAPTURE_SITE.GALLERY);
        IntentForResult request = shadowOf(tool).peekNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals("image/*", request.intent.getType());
        // Writes a 1000x800 file into the cache directory and answers the picker with its file
        // Uri.
        Screen.pick(tool, 1000, 800);
        List<PhotoView> cells = Screen.cells(tool);
        assertEquals(500, Screen.shown(cells.get(0)).getWidth());
        assertEquals(400, Screen.shown(cells.get(0)).getHeight());

        tool.findViewById(R.id.up).performClick();
        Screen.answer(tool, Activity.RESULT_CANCELED, null);
        // assertSame checks identity, so a cancelled pick must keep the same view and the same
        // bitmap object, not just equal pixels.
        assertSame(cells.get(0), Screen.cells(tool).get(0));
        assertSame(Screen.shown(cells.get(0)), Screen.shown(Screen.cells(tool).get(0)));
    }

    @Test
    public void upPicksAgainAndALargePhotoReplacesTheFirst() throws Exception {
        // The first cell already shows a 1000x800 pick halved to 500x400.
        ToolActivity tool = Screen.openWithPhoto();
        tool.findViewById(R.id.up).performClick();
        assertEquals(1, shadowOf(tool).peekNextStartedActivityForResult().requestCode);
        // Above 1548 px the long side comes down to about 774.
        Screen.pick(tool, 3096, 200);
        // 3096 / 774 = 4, and 200 / 4 = 50, so both sides come down by the same factor.
        assertEquals(774, Screen.shown(Screen.cells(tool).get(0)).getWidth());
        assertEquals(50, Screen.shown(Screen.cells(tool).get(0)).getHeight());
        // The first photo was recycled; nothing on screen may still draw it.
        Screen.draw(tool.getWindow().getDecorView());

        // SITE changes without reopening the activity, and the up button then starts the capture
        // action, so the click reads SITE each time.
        Session.SITE = Constant.CAPTURE_SITE.CAMERA;
        tool.findViewById(R.id.up).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(tool).getNextStartedActivityForResult().intent.getAction());
    }
}

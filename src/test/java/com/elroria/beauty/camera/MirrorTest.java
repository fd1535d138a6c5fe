/*
 * Robolectric tests of the tool screen's mirror features. Each grid item lays out its number of
 * cells with their flips. A fling on one cell moves its mirrored neighbor the opposite way. Frame
 * items set or clear a frame over the cells. Color items run the cells through the GL renderer in
 * single, multi or half mode. Each action is followed by idling, so queued work finishes before
 * anything is checked.
 */
package com.elroria.beauty.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.wysaid.view.ImageGLSurfaceView;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Mirror grids, the mirrored fling, frames and colour filters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorTest {
    /**
     * Clicks a grid item and lets queued work run, so the change has taken effect before any
     * check.
     */
    private static void tap(ToolActivity tool, int grid, int position) {
        ((GridView) tool.findViewById(grid)).performItemClick(null, position, 0);
        Screen.idle();
    }

    @Test
    public void eachGridLaysOutItsFlippedCells() throws Exception {
        ToolActivity tool = Screen.openWithPhoto();
        GridView grids = tool.findViewById(R.id.mirror_box_grid);
        // One grid per icon.
        assertEquals(Constant.MIRROR_MENU_ITEMS.length, grids.getAdapter().getCount());
        // The cell counts expected for grid items 0 to 4, in order.
        int[] cellCounts = {2, 2, 4, 3, 2};
        for (int i = 0; i < cellCounts.length; i++) {
            tap(tool, R.id.mirror_box_grid, i);
            assertEquals(cellCounts[i], Screen.cells(tool).size());
        }
        // The last grid is the type 2 edge layout: margins around the cells, over the filtered photo.
        View firstCell = (View) Screen.cells(tool).get(0).getParent();
        // The first cell's container carries a 16-pixel left margin.
        assertEquals(16, ((LinearLayout.LayoutParams) firstCell.getLayoutParams()).leftMargin);
        assertTrue(tool.findViewById(R.id.frameMirror).getBackground() instanceof BitmapDrawable);

        // In the four-cell grid the photo is red on the left: the third cell is flipped left to right,
        // the second upside down.
        tap(tool, R.id.mirror_box_grid, 2);
        List<PhotoView> cells = Screen.cells(tool);
        // Pixel 10,10 lies near each cell's top-left, so the left-to-right flip shows the photo's
        // blue side there while the upside-down copy keeps red.
        assertTrue(Screen.near(Color.RED, Screen.shown(cells.get(0)).getPixel(10, 10)));
        assertTrue(Screen.near(Color.BLUE, Screen.shown(cells.get(2)).getPixel(10, 10)));
        assertTrue(Screen.near(Color.RED, Screen.shown(cells.get(1)).getPixel(10, 10)));
    }

    /**
     * The x translation of the cell's image matrix, which grows as the image moves right.
     */
    private static float left(PhotoView cell) {
        float[] values = new float[9];
        cell.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void flingingOneCellFlingsItsMirrorTheOtherWay() throws Exception {
        ToolActivity tool = Screen.openWithPhoto();
        List<PhotoView> cells = Screen.cells(tool);
        float before0 = left(cells.get(0)), before1 = left(cells.get(1));
        long t = SystemClock.uptimeMillis();
        // Moves 50 pixels to the right over 30 ms on the first cell, fast enough to count as a
        // fling.
        float[] xs = {60, 70, 90, 110};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            cells.get(0).dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 150, 0));
        }
        Screen.idle();
        // The first cell moves right by more than 50 pixels, and its left-to-right mirror moves
        // left by more than 50.
        assertTrue(left(cells.get(0)) > before0 + 50);
        assertTrue(left(cells.get(1)) < before1 - 50);
    }

    @Test
    public void frameItemsLayTheirAssetOverTheCellsAndItemZeroRemovesIt() throws Exception {
        ToolActivity tool = Screen.openWithPhoto();
        View frameWrapper = tool.findViewById(R.id.frameWrapper);
        tap(tool, R.id.frame_box_grid, 1);
        Bitmap frame = ((BitmapDrawable) frameWrapper.getBackground()).getBitmap();
        // Frame 1 has a red edge at 2,2 and a clear middle at 160,160, so the cells show through
        // it.
        assertEquals(0xFFE53935, frame.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, frame.getPixel(160, 160));
        tap(tool, R.id.frame_box_grid, 2);
        // Item 2 swaps in its own asset rather than stacking on top of item 1.
        assertEquals(0xFF1E88E5, ((BitmapDrawable) frameWrapper.getBackground()).getBitmap().getPixel(2, 2));
        tap(tool, R.id.frame_box_grid, 0);
        // Item 0 removes the background altogether.
        assertNull(frameWrapper.getBackground());
    }

    @Test
    public void filtersRunEveryCellThroughTheRendererInTheChosenMode() throws Exception {
        ToolActivity tool = Screen.openWithPhoto();
        ImageGLSurfaceView renderer = tool.findViewById(R.id.glSurfaceView);
        List<PhotoView> cells = Screen.cells(tool);
        Bitmap before0 = Screen.shown(cells.get(0)), before1 = Screen.shown(cells.get(1));
        tap(tool, R.id.color_box_grid, 3);
        // Each cell gets a new bitmap object, so filtering replaces the shown bitmap rather than
        // editing it in place.
        assertNotSame(before0, Screen.shown(cells.get(0)));
        assertNotSame(before1, Screen.shown(cells.get(1)));
        // In the default mode every cell uses the chosen config, so the last config run is
        // FILTER_STR[3].
        assertEquals(Constant.FILTER_STR[3], renderer.getFilterConfig());

        // MULTI: the second cell gets the next filter, or the one before near the end of the list.
        View multi = tool.findViewById(R.id.fx_multi);
        multi.performClick();
        // The selected mode button takes the selection color, and the others take the bar color.
        assertEquals(tool.getResources().getColor(R.color.ui_selection_bg), ((ColorDrawable) multi.getBackground()).getColor());
        assertEquals(tool.getResources().getColor(R.color.ui_bar_bg),
                ((ColorDrawable) tool.findViewById(R.id.fx_single).getBackground()).getColor());
        tap(tool, R.id.color_box_grid, 3);
        // The second cell ran last, with FILTER_STR[4], the config after the one chosen.
        assertEquals(Constant.FILTER_STR[4], renderer.getFilterConfig());
        int last = Constant.FILTER_STR.length - 1;
        tap(tool, R.id.color_box_grid, last);
        // At the last index there is no next config, so the one before it is used.
        assertEquals(Constant.FILTER_STR[last - 1], renderer.getFilterConfig());

        tool.findViewById(R.id.fx_half).performClick();
        tap(tool, R.id.color_box_grid, last);
        // In half mode the last cell run uses the chosen config itself.
        assertEquals(Constant.FILTER_STR[last], renderer.getFilterConfig());
    }
}

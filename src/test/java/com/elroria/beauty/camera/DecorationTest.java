/*
 * Robolectric tests of the decorations laid over the photo. Text typed in the text box is drawn as
 * a sticker in the chosen font and color, and the sticker grid switches between sets and places
 * stickers that can be dragged. Results are checked by drawing the overlay to a bitmap and reading
 * its pixels.
 */
package com.elroria.beauty.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Text and stickers on the overlay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationTest {
    /**
     * Counts the pixels of exactly this color in the overlay drawn to a bitmap, so blended edge
     * pixels don't count.
     */
    private static int count(View overlay, int color) {
        Bitmap shown = Screen.draw(overlay);
        int n = 0;
        for (int x = 0; x < shown.getWidth(); x++)
            for (int y = 0; y < shown.getHeight(); y++)
                if (shown.getPixel(x, y) == color) n++;
        return n;
    }

    @Test
    public void acceptedTextBecomesASticker() throws Exception {
        ToolActivity tool = Screen.openWithPhoto();
        View overlay = tool.findViewById(R.id.drawable_overlay);
        View fonts = tool.findViewById(R.id.font_box_grid), colors = tool.findViewById(R.id.text_color);
        EditText text = tool.findViewById(R.id.text_view);
        tool.findViewById(R.id.text).performClick();
        assertEquals(View.VISIBLE, tool.findViewById(R.id.text_box).getVisibility());

        tool.findViewById(R.id.font).performClick();
        assertEquals(View.VISIBLE, fonts.getVisibility());
        // Three fonts are on offer.
        assertEquals(3, ((GridView) fonts).getAdapter().getCount());
        ((GridView) fonts).performItemClick(null, 2, 0);
        // Picking item 2 gives the edit field that exact Typeface object.
        assertSame(((GridView) fonts).getAdapter().getItem(2), text.getTypeface());
        tool.findViewById(R.id.color).performClick();
        // The font grid and the color picker share one space: opening one hides the other, and the
        // keyboard button hides the picker.
        assertEquals(View.GONE, fonts.getVisibility());
        assertEquals(View.VISIBLE, colors.getVisibility());
        ((ColorPicker) colors).getOnColorChangedListener().onColorChanged(Color.GREEN);
        tool.findViewById(R.id.keyboard).performClick();
        assertEquals(View.GONE, colors.getVisibility());

        // Whitespace-only text must add nothing but still close the text box.
        text.setText("   ");
        tool.findViewById(R.id.accept).performClick();
        assertEquals(0, count(overlay, Color.GREEN));
        assertEquals(View.GONE, tool.findViewById(R.id.text_box).getVisibility());

        tool.findViewById(R.id.text).performClick();
        text.setText("Hi");
        tool.findViewById(R.id.accept).performClick();
        // Accepting empties the field, ready for the next text.
        assertEquals("", text.getText().toString());
        // More than 50 green pixels show that the word was drawn in the picked color.
        assertTrue(count(overlay, Color.GREEN) > 50);
    }

    @Test
    public void stickerSetsSwitchAndATappedStickerCanBeDragged() throws Exception {
        ToolActivity tool = Screen.openWithPhoto();
        View overlay = tool.findViewById(R.id.drawable_overlay);
        GridView stickers = tool.findViewById(R.id.sticker_box_grid);
        tool.findViewById(R.id.sticker).performClick();
        // Each set button swaps the grid's items for its own array.
        tool.findViewById(R.id.st_common).performClick();
        assertEquals(Constant.STICKER_COMMON_MENU_ITEMS[0], stickers.getAdapter().getItem(0));
        tool.findViewById(R.id.st_emoji).performClick();
        assertEquals(Constant.STICKER_EMOJI_MENU_ITEMS[0], stickers.getAdapter().getItem(0));
        tool.findViewById(R.id.st_love).performClick();
        assertEquals(Constant.STICKER_LOVE_MENU_ITEMS[1], stickers.getAdapter().getItem(1));

        // Both land in the middle, the second (a pink diamond) over the first (a red circle).
        stickers.performItemClick(null, 0, 0);
        // The two taps add two stickers, both centered.
        stickers.performItemClick(null, 1, 0);
        int cx = overlay.getWidth() / 2, cy = overlay.getHeight() / 2;
        // The color of the topmost sticker shows at the center.
        assertEquals(0xFFFF4081, Screen.draw(overlay).getPixel(cx, cy));

        long t = SystemClock.uptimeMillis();
        // A drag 100 pixels to the left, starting at the center, where it hits the topmost
        // sticker.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cx - 100, cy, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cx - 100, cy, 0));
        Bitmap shown = Screen.draw(overlay);
        // Only the top sticker moved: its color is now at cx - 100, and the red circle shows again
        // at the center.
        assertEquals(0xFFFF4081, shown.getPixel(cx - 100, cy));
        assertEquals(0xFFD50000, shown.getPixel(cx, cy));
    }
}

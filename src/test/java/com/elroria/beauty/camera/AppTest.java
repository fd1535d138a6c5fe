/*
 * Robolectric tests of the app's flow. Each capture button opens the tool screen, which asks for
 * its photo with the matching request code. Each menu button toggles its own box and closes the
 * others. The settings list shows the asset's apps and opens a store page. Home, the back key and
 * onBackPressed all ask before quitting.
 */
package com.elroria.beauty.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, menus, other apps and quit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    @Test
    public void cameraAndGalleryOpenTheToolWhichAsksForThePhoto() {
        // Paired by index: Camera must lead to request 2 and Gallery to request 1, the codes that
        // ImageManager uses.
        int[] buttons = {R.id.camera, R.id.gallery};
        int[] requests = {2, 1};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh start screen each round, so the started-activity queue holds only the intent
            // from this click.
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(ToolActivity.class.getName(), started.getComponent().getClassName());
            ToolActivity tool = Screen.launch(started);
            // The tool asks for its photo as soon as it starts, so the first result request shows
            // which site was set.
            assertEquals(requests[i], shadowOf(tool).getNextStartedActivityForResult().requestCode);
        }
    }

    @Test
    public void eachMenuTogglesItsBoxAndClosesTheOthers() throws Exception {
        ToolActivity tool = Screen.openWithPhoto();
        // menus[i] must show boxes[i] and leave every other box gone.
        int[] menus = {R.id.mirror, R.id.frame, R.id.fx, R.id.text, R.id.sticker};
        int[] boxes = {R.id.mirror_box, R.id.frame_box, R.id.color_box, R.id.text_box, R.id.sticker_box};
        for (int i = 0; i < menus.length; i++) {
            tool.findViewById(menus[i]).performClick();
            for (int j = 0; j < boxes.length; j++)
                assertEquals(i == j ? View.VISIBLE : View.GONE, tool.findViewById(boxes[j]).getVisibility());
        }
        // Clicking the menu whose box is open closes that box.
        tool.findViewById(R.id.sticker).performClick();
        assertEquals(View.GONE, tool.findViewById(R.id.sticker_box).getVisibility());

        View settings = tool.findViewById(R.id.setting_box);
        tool.findViewById(R.id.setting).performClick();
        assertEquals(View.VISIBLE, settings.getVisibility());
        tool.findViewById(R.id.setting).performClick();
        assertEquals(View.GONE, settings.getVisibility());
        tool.findViewById(R.id.setting).performClick();
        // The settings box's first child holds the mode buttons. Clicking the last of them also
        // closes the box.
        ViewGroup modes = (ViewGroup) ((ViewGroup) settings).getChildAt(0);
        modes.getChildAt(modes.getChildCount() - 1).performClick();
        assertEquals(View.GONE, settings.getVisibility());
    }

    @Test
    public void settingsListTheOtherAppsAndOpenTheirStorePage() throws Exception {
        // Started first so that Session.apps is filled from the asset before the tool builds its
        // list.
        Robolectric.setupActivity(MainActivity.class);
        ToolActivity tool = Screen.openWithPhoto();
        ListView apps = tool.findViewById(R.id.listView);
        // The asset lists two apps.
        assertEquals(2, apps.getAdapter().getCount());
        apps.performItemClick(null, 1, 0);
        Intent store = shadowOf(tool).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Tapping row 1 opens a market URI built from that app's id.
        assertEquals("market://details?id=" + Session.apps.get(1).id, store.getDataString());
    }

    private static void answerQuit(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Reset before the button is pressed, so the next lookup finds the next dialog rather than
        // this one again.
        ShadowAlertDialog.reset();
        dialog.getButton(button).performClick();
        Screen.idle();
    }

    @Test
    public void homeAndBackAskToQuit() throws Exception {
        ToolActivity tool = Screen.openWithPhoto();
        tool.findViewById(R.id.home).performClick();
        answerQuit(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(tool.isFinishing());
        // The back key, sent as a key event, must also ask before quitting.
        tool.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answerQuit(DialogInterface.BUTTON_NEGATIVE);
        tool.onBackPressed();
        answerQuit(DialogInterface.BUTTON_POSITIVE);
        // Only the positive answer finishes the screen.
        assertTrue(tool.isFinishing());
    }
}

/*
 * Fixed values shared by the app: the storage paths, the capture source, and the icon arrays for
 * the mirror, frame, color and sticker grids. In these grids an item's position picks its matching
 * setting.
 */
package com.elroria.beauty.camera;

import android.os.Environment;

public class Constant {
    public enum CAPTURE_SITE {
        CAMERA, GALLERY
    }

    /**
     * Built once, when the class loads, from the external storage root.
     */
    public static final String MAIN_DIR = Environment.getExternalStorageDirectory() + "/GI_BEAUTY";
    /**
     * ImageManager.LaunchCamera creates MAIN_DIR and then points the camera's output at this file.
     */
    public static final String CAMERA_TMP_IMAGE_PATH = MAIN_DIR + "/camera_tmp.jpg";

    // One icon per grid of the settings asset, in the same order.
    public static final int[] MIRROR_MENU_ITEMS = {R.drawable.ic_mirror_1, R.drawable.ic_mirror_2,
            R.drawable.ic_mirror_3, R.drawable.ic_mirror_4, R.drawable.ic_mirror_5};

    // Item 0 removes the frame; item n shows assets/fr/n.png.
    public static final int[] FRAME_MENU_ITEMS = {R.drawable.ic_frame_0, R.drawable.ic_frame_1, R.drawable.ic_frame_2};

    /**
     * There are eight icons, so position i in the color grid pairs with FILTER_STR[i].
     */
    public static final int[] COLOR_MENU_ITEMS = {R.drawable.ic_fx_1, R.drawable.ic_fx_2, R.drawable.ic_fx_3,
            R.drawable.ic_fx_4, R.drawable.ic_fx_5, R.drawable.ic_fx_6, R.drawable.ic_fx_7, R.drawable.ic_fx_8};

    // Renderer configs, one per COLOR_MENU_ITEMS entry.
    public static final String[] FILTER_STR = {
            "@adjust brightness 0.2",
            "@adjust saturation 0",
            "@adjust exposure 0.5",
            "@adjust hue 180",
            "@adjust contrast 1.6",
            "@adjust saturation 1.8",
            "@adjust sharpen 2",
            "@beautify bilateral 100 0 1 @style edge 0.4 5"};

    /**
     * Each of these sticker sets fills the same sticker grid when that set is picked.
     */
    public static final int[] STICKER_LOVE_MENU_ITEMS = {R.drawable.st_love_1, R.drawable.st_love_2};
    public static final int[] STICKER_EMOJI_MENU_ITEMS = {R.drawable.st_emoji_1, R.drawable.st_emoji_2};
    public static final int[] STICKER_COMMON_MENU_ITEMS = {R.drawable.st_common_1, R.drawable.st_common_2};
}

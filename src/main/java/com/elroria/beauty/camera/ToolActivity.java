/*
 * Runs a photo mirror/collage editor. On creation it launches the camera or a picker, loads every
 * grid layout from a JSON asset into matrices, and builds the mirror, frame, colour, text, sticker
 * and app-list menus. When a photo comes back through onActivityResult it is downscaled, handed to
 * the shared GL filter view, and the first layout is drawn. drawMirror rebuilds the grid from
 * matrixTO: prepareBitmap makes one flipped copy per image slot, and drawCell and addImage place a
 * PhotoView with an IPhotoAttacher into each slot in the same order. Colour filters run each slot
 * through gLSurfaceView and swap the results in asynchronously. Stickers and text go into an
 * overlay that is sized after the first layout, and save flattens the frame, cells and overlay
 * into a numbered JPEG.
 */
package com.elroria.beauty.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elroria.beauty.camera.to.BitmapTO;
import com.elroria.beauty.camera.to.MatrixTO;
import com.elroria.beauty.camera.util.JSONHelper;
import com.elroria.beauty.camera.util.Util;
import com.elroria.beauty.camera.view.Addon;
import com.elroria.beauty.camera.view.EffectUtil;
import com.elroria.beauty.camera.view.MyImageViewDrawableOverlay;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.wysaid.view.ImageGLSurfaceView;

import uk.co.senab.photoview.PhotoView;

/**
 * Holds all editing state as fields shared across the menu handlers. width, height, matrixTO,
 * bitmaps and photoAttachers must be filled in that order, by layout, layout choice and drawing,
 * before the filter handlers can use them.
 */
public class ToolActivity extends Activity {
    private final static String TAG = "ToolActivity";
    /**
     * Colour and thickness used by drawCell for cell edges, and only when drawCell is given a
     * non-null border array.
     */
    private static int borderColor = 0xa9dba8;
    private LinearLayout mirrorMenu, frameMenu, colorMenu, textMenu, stickerMenu;
    private LinearLayout textBox, mirrorBox, frameBox, colorBox, stickerBox, settingBox;
    private Bitmap bitmap;
    /**
     * Chosen by setFXSetting and read by applyColorFilter; only MULTI changes how filters are
     * assigned.
     */
    private FX_SETTING currentFXSetting = FX_SETTING.SINGLE;
    /**
     * One entry per image slot of the current layout, indexed by slot number; rebuilt by
     * prepareBitmap on every drawMirror.
     */
    private List<BitmapTO> bitmaps;
    /**
     * Every layout parsed from the JSON asset, in file order, so a mirror grid position maps
     * directly to an index here.
     */
    private List<MatrixTO> matrices;
    /**
     * Image views and cell layouts created by the latest drawMirror; both are replaced on each
     * redraw.
     */
    private List<View> imageViews;
    private List<View> cells;
    /**
     * Attachers in the order the slots were drawn, so index i here matches the i-th image slot;
     * processFX and slideMirrors iterate over it.
     */
    private List<IPhotoAttacher> photoAttachers;
    /**
     * The attacher most recently created by addImage or visited by slideMirrors.
     */
    private IPhotoAttacher photoAttacher;
    /**
     * Pixel size of frameMirror, read once by the global layout listener in prepare; stays 0 until
     * that first layout.
     */
    private int height, width;
    /**
     * A quarter of the second value returned by Util.getDisplaySize, used as the height of every
     * menu grid and doubled for the app list.
     */
    private int gridHeight;
    /**
     * Used as an off-screen filter engine: each filter call sets its bitmap and config, then
     * queries the result.
     */
    private ImageGLSurfaceView gLSurfaceView;
    /**
     * The layout currently on screen. prepareSettings also uses it as a scratch variable, so it
     * holds the last parsed layout until a layout is chosen.
     */
    private MatrixTO matrixTO;
    private int borderThick = 1;
    private LinearLayout frameWrapper;
    private LinearLayout frameMirror;
    /**
     * Set to this activity in prepare.
     */
    public static ToolActivity instance;

    //** START - Sticker
    private ViewGroup wrapper;
    /**
     * The text being typed; its colour, size and typeface are copied by addText when the text is
     * accepted.
     */
    private EditText editText;
    /**
     * One typeface per file under assets/fonts, in the order the asset list returns them; the font
     * grid indexes into it.
     */
    private Typeface[] typeFaces;
    private MyImageViewDrawableOverlay drawableOverlay;
    /**
     * Resource ids of the sticker set now in the grid; click handlers read this field at click
     * time, so a set switched by changeStickerItem takes effect at once.
     */
    private int[] currentStickerItems;
    /**
     * Id given to each text addon; addText post-increments it, so the texts get 0, 1, 2 and so on.
     */
    int textIndex = 0;

    /**
     * Runs from the one-shot global layout listener, so width and height already hold
     * frameMirror's size. The overlay view is inflated at exactly that size and added to wrapper,
     * which lets stickers line up with the mirror grid. The grid starts on the emoji set.
     */
    private void prepareSticker() {
        try {
            wrapper = (ViewGroup) findViewById(R.id.wrapper);
            View view = LayoutInflater.from(this).inflate(R.layout.view_drawable_overlay, null);
            drawableOverlay = (MyImageViewDrawableOverlay) view.findViewById(R.id.drawable_overlay);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            drawableOverlay.setLayoutParams(params);
            view.setLayoutParams(params);
            wrapper.addView(view);

            stickerGridView = (GridView) findViewById(R.id.sticker_box_grid);
            ViewGroup.LayoutParams layoutParams = stickerGridView.getLayoutParams();
            layoutParams.height = gridHeight;
            stickerGridView.setLayoutParams(layoutParams);
            currentStickerItems = Constant.STICKER_EMOJI_MENU_ITEMS;
            stickerGridView.setAdapter(new ImageAdapter(ToolActivity.this, currentStickerItems, "S"));
            stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // Position indexes currentStickerItems, the same array the adapter was built
                    // from, so the addon uses the resource id of the tapped tile.
                    Addon addon = new Addon(currentStickerItems[position]);
                    EffectUtil.addStickerImage(drawableOverlay, ToolActivity.this, addon, new EffectUtil.StickerCallback() {
                        @Override
                        public void onRemoveSticker(Addon addon) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

        }
    }

    /**
     * Assigned in prepareSticker after the first layout; changeStickerItem relies on it being set.
     */
    private GridView stickerGridView;

    //** END - Sticker
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: prepare sets gridHeight, frameMirror and the menu and box views that the
        // later prepare steps and click handlers use. prepareSettings fills matrices before any
        // layout can be picked, and prepareInstallSetting assigns settingBox for the setting
        // toggle.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tool_activity);
        prepare();
        prepareMirror();
        prepareColor();
        prepareFrame();
        prepareAD();
        prepareSettings();
        prepareText();
        prepareInstallSetting();

    }

    /*-------- START - Mirror ------------------------------------------*/
    private void prepareMirror() {
        // The grid height comes from gridHeight, so prepare must already have run. A tapped
        // position selects matrices.get(position), so the menu icons must follow the order of the
        // grids in the JSON asset.
        GridView mirrorsGridView = (GridView) findViewById(R.id.mirror_box_grid);
        ViewGroup.LayoutParams layoutParams = mirrorsGridView.getLayoutParams();
        layoutParams.height = gridHeight;
        mirrorsGridView.setLayoutParams(layoutParams);
        mirrorsGridView.setAdapter(new ImageAdapter(ToolActivity.this, Constant.MIRROR_MENU_ITEMS, "E"));
        mirrorsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                matrixTO = matrices.get(position);
                drawMirror();
            }
        });
    }

    /**
     * The loop is posted to the UI thread because it drives views. Every attacher gets the same
     * fling with fixed 10,10 values plus the caller's speed and direction flag. The try only
     * covers posting; the runnable runs later, outside it.
     */
    public void slideMirrors(final boolean hasVert, final int speed) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    for (int i = 0; i < photoAttachers.size(); i++) {
                        photoAttacher = photoAttachers.get(i);
                        photoAttacher.onFling(10, 10, speed, hasVert);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

        }
    }

    /**
     * Offsets subtracted from a touch point by moveView, so the view keeps its position relative
     * to where it was grabbed.
     */
    private int _xDelta;
    private int _yDelta;

    /**
     * Turns an absolute point into LinearLayout margins; for example x 300 with _xDelta 40 gives
     * leftMargin 260. The negative right and bottom margins of 250 let the view extend past its
     * parent's edges. The view's params must be LinearLayout.LayoutParams or the cast fails.
     */
    private void moveView(int x, int y, View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        layoutParams.leftMargin = x - _xDelta;
        layoutParams.topMargin = y - _yDelta;
        layoutParams.rightMargin = -250;
        layoutParams.bottomMargin = -250;
        view.setLayoutParams(layoutParams);

    }

    /*-------- END - Mirror ------------------------------------------*/
    /*-------- START - Common regions   --------------------------------------*/
    private InterstitialAd interstitial;

    /**
     * Loads the banner, then sets up the interstitial. Its listener shows it as soon as any load
     * finishes, so the showInterAd call here makes one appear shortly after launch.
     */
    public void prepareAD() {
        try {
            // Create an ad request. Check logcat output for the hashed device ID to
            // get test ads on a physical device. e.g.
            // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                    .build();
            mAdView.loadAd(adRequest);
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
            // Each load started through showInterAd ends in this callback, which displays the ad
            // right away.
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial.show();
                }
            });
            showInterAd();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Only starts a load; the display happens in the AdListener set in prepareAD, which therefore
     * has to run first.
     */
    private void showInterAd() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }

    /**
     * The photo source is launched first, based on Session.SITE; the chosen image comes back later
     * through onActivityResult. Everything after that only wires views and listeners, and any
     * failure is logged and leaves the remaining views unwired.
     */
    private void prepare() {
        try {
            if (Session.SITE.equals(Constant.CAPTURE_SITE.CAMERA))
                ImageManager.LaunchCamera(this);
            else
                ImageManager.LaunchDirectorySearch(this);
            instance = this;
            // With a second display value of 2400, gridHeight would be 600.
            gridHeight = Util.getDisplaySize(this)[1] / 4;
            frameWrapper = (LinearLayout) findViewById(R.id.frameWrapper);
            frameMirror = (LinearLayout) findViewById(R.id.frameMirror);
            // frameMirror has no size until it is laid out, so its width and height are read in a
            // global layout listener. That listener sizes the sticker overlay and then removes
            // itself, so it runs only once.
            final ViewTreeObserver vto = frameMirror.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    width = frameMirror.getWidth();
                    height = frameMirror.getHeight();
                    Log.e("W-H", "FROM Tree obeserver :" + width + "-" + height);
                    prepareSticker();
                    // A fresh observer is fetched because the one captured earlier may no longer
                    // be alive by the time layout happens.
                    ViewTreeObserver obs = frameMirror.getViewTreeObserver();
                    obs.removeOnGlobalLayoutListener(this);
                }
            });
            findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showQuitMessage();
                }
            });
            // Until a photo arrives, the GL view shows the bundled collage drawable once its
            // surface exists; analyzeBitmap later replaces this callback.
            gLSurfaceView = (ImageGLSurfaceView) findViewById(R.id.glSurfaceView);
            gLSurfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                public void surfaceCreated() {
                    gLSurfaceView.setImageBitmap(BitmapFactory.decodeResource(ToolActivity.this.getResources(), R.drawable.ic_collage));
                }
            });

            // Toggles the installed-apps panel; settingBox is assigned in prepareInstallSetting,
            // which runs before any tap can arrive.
            findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (settingBox.getVisibility() == View.VISIBLE) {
                        settingBox.setVisibility(View.GONE);
                    } else {
                        settingBox.setVisibility(View.VISIBLE);
                    }

                }
            });

            // Launches the same capture source again; the new photo replaces the current one and
            // resets the layout to the first in matrices.
            findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Session.SITE.equals(Constant.CAPTURE_SITE.CAMERA))
                        ImageManager.LaunchCamera(ToolActivity.this);
                    else
                        ImageManager.LaunchDirectorySearch(ToolActivity.this);
                }
            });

            findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    save();
                }
            });
            // Sliding box
            mirrorBox = (LinearLayout) findViewById(R.id.mirror_box);
            frameBox = (LinearLayout) findViewById(R.id.frame_box);
            colorBox = (LinearLayout) findViewById(R.id.color_box);
            stickerBox = (LinearLayout) findViewById(R.id.sticker_box);


            // All five menu items share showBox, which works out from the tapped view's id which
            // box to toggle.
            mirrorMenu = (LinearLayout) findViewById(R.id.mirror);
            mirrorMenu.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showBox(v);
                }
            });
            frameMenu = (LinearLayout) findViewById(R.id.frame);
            frameMenu.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showBox(v);

                }
            });
            colorMenu = (LinearLayout) findViewById(R.id.fx);
            colorMenu.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showBox(v);

                }
            });
            textMenu = (LinearLayout) findViewById(R.id.text);
            textMenu.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showBox(v);

                }
            });
            stickerMenu = (LinearLayout) findViewById(R.id.sticker);
            stickerMenu.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showBox(v);

                }
            });
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Builds the text editor from the fonts found in assets. If that folder is empty, typeFaces is
     * empty, the font grid shows nothing and editText keeps its default typeface.
     */
    private void prepareText() {
        try {
            textBox = (LinearLayout) findViewById(R.id.text_box);
            editText = (EditText) findViewById(R.id.text_view);
            String[] filesNames = getResources().getAssets().list("fonts");
            typeFaces = new Typeface[filesNames.length];
            for (int i = 0; i < filesNames.length; i++) {
                typeFaces[i] = Typeface.createFromAsset(getAssets(), "fonts/" + filesNames[i]);
            }
            // The picker recolours the text as it is typed, and addText later copies those
            // colours.
            final ColorPicker textColorPicker = (ColorPicker) findViewById(R.id.text_color);
            textColorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
                @Override
                public void onColorChanged(int i) {
                    editText.setTextColor(i);
                }
            });
            if (typeFaces.length > 0) {
                editText.setTypeface(typeFaces[0]);
            }
            final GridView gridView = (GridView) findViewById(R.id.font_box_grid);
            gridView.setAdapter(new GridFontItemAdapter(this, typeFaces));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    editText.setTypeface(typeFaces[position]);

                }
            });
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.height = gridHeight;
            gridView.setLayoutParams(layoutParams);
            // Whitespace-only text is dropped, but the field is cleared either way. Passing the
            // accept button to invisibleBoxes hides all five boxes, because its id matches none of
            // the menu ids.
            findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    if (editText.getText().toString().trim().length() > 0) {
                        addText();
                    }
                    editText.setText("");
                    hideKeyboard(editText);
                    invisibleBoxes(v);
                }

            });
            // The keyboard, the font grid and the colour picker share the text box, so each of
            // these three buttons shows one of them and hides the other two.
            findViewById(R.id.keyboard).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showKeyboard(editText);
                    gridView.setVisibility(View.GONE);
                    textColorPicker.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.font).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    hideKeyboard(editText);
                    gridView.setVisibility(View.VISIBLE);
                    textColorPicker.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.color).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    hideKeyboard(editText);
                    gridView.setVisibility(View.GONE);
                    textColorPicker.setVisibility(View.VISIBLE);
                }
            });
            // Hides the keyboard and, as with accept, all boxes, but keeps the typed text.
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    hideKeyboard(editText);
                    invisibleBoxes(v);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Confirming starts an interstitial load and then finishes the activity; cancel just closes
     * the dialog.
     */
    private void showQuitMessage() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.quit)
                .setMessage(R.string.quit_message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                showInterAd();
                                finish();
                            }

                        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Back is routed to the quit dialog instead of closing the activity straight away.
     */
    @Override
    public void onBackPressed() {
        showQuitMessage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not also finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitMessage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*-------- END - Common regions   --------------------------------------*/

    @Override
    protected void onDestroy() {
        // EffectUtil is cleared before the superclass tears the activity down.
        EffectUtil.clear();
        super.onDestroy();
    }

    /**
     * Switches the sticker grid to the set that matches the tapped view's id. An unknown id keeps
     * the current set but still rebuilds the adapter. stickerGridView must already exist, which
     * requires prepareSticker to have run after the first layout.
     */
    public void changeStickerItem(View view) {
        switch (view.getId()) {
            case R.id.st_love:
                currentStickerItems = Constant.STICKER_LOVE_MENU_ITEMS;
                break;
            case R.id.st_emoji:
                currentStickerItems = Constant.STICKER_EMOJI_MENU_ITEMS;
                break;
            case R.id.st_common:
                currentStickerItems = Constant.STICKER_COMMON_MENU_ITEMS;
                break;
        }
        stickerGridView.setAdapter(new ImageAdapter(ToolActivity.this, currentStickerItems, "S"));
        stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Addon addon = new Addon(currentStickerItems[position]);
                EffectUtil.addStickerImage(drawableOverlay, ToolActivity.this, addon, new EffectUtil.StickerCallback() {
                    @Override
                    public void onRemoveSticker(Addon addon) {

                    }
                });
            }
        });
    }

    /**
     * Hides every box except the one whose menu id equals v's id, and clears the highlight on the
     * other menus. A view with any other id hides all five.
     */
    private void invisibleBoxes(View v) {
        if (v.getId() != R.id.frame) {
            frameBox.setVisibility(View.GONE);
            frameMenu.setBackground(null);
        }
        if (v.getId() != R.id.fx) {
            colorBox.setVisibility(View.GONE);
            colorMenu.setBackground(null);
        }
        if (v.getId() != R.id.mirror) {
            mirrorBox.setVisibility(View.GONE);
            mirrorMenu.setBackground(null);
        }
        if (v.getId() != R.id.text) {
            textBox.setVisibility(View.GONE);
            textMenu.setBackground(null);
        }
        if (v.getId() != R.id.sticker) {
            stickerBox.setVisibility(View.GONE);
            stickerMenu.setBackground(null);
        }
    }


    /**
     * Closes the other boxes, highlights the tapped menu and toggles its box. The highlight stays
     * on even when this tap closes the box.
     */
    private void showBox(View v) {

        invisibleBoxes(v);
        v.setBackgroundColor(getResources().getColor(R.color.ui_selection_bg));

        switch (v.getId()) {
            case R.id.mirror:
                if (mirrorBox.getVisibility() == View.GONE)
                    mirrorBox.setVisibility(View.VISIBLE);
                else
                    mirrorBox.setVisibility(View.GONE);
                break;
            case R.id.frame:
                if (frameBox.getVisibility() == View.GONE)
                    frameBox.setVisibility(View.VISIBLE);
                else
                    frameBox.setVisibility(View.GONE);
                break;
            case R.id.fx:
                if (colorBox.getVisibility() == View.GONE)
                    colorBox.setVisibility(View.VISIBLE);
                else
                    colorBox.setVisibility(View.GONE);
                break;
            case R.id.text:
                // The keyboard opens together with the text box so typing can start at once, and
                // closes when the box does.
                if (textBox.getVisibility() == View.GONE) {
                    showKeyboard(editText);
                    textBox.setVisibility(View.VISIBLE);
                } else {
                    textBox.setVisibility(View.GONE);
                    hideKeyboard(editText);
                }
                break;
            case R.id.sticker:
                if (stickerBox.getVisibility() == View.GONE)
                    stickerBox.setVisibility(View.VISIBLE);
                else
                    stickerBox.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Renders a TextView that copies editText's text, colours, size and typeface into a bitmap
     * through Util.getBitmapTextView, then adds it to the overlay like a sticker. Each text gets
     * the next textIndex as its id.
     */
    private void addText() {
        try {
            TextView textView = new TextView(this);
            textView.setText(editText.getText().toString());
            textView.setTextColor(editText.getTextColors());
            textView.setTextSize(editText.getTextSize());
            textView.setTypeface(editText.getTypeface());
            Addon addon = new Addon(textIndex++, Util.getBitmapTextView(textView));
            EffectUtil.addStickerImage(drawableOverlay, this, addon, new EffectUtil.StickerCallback() {
                @Override
                public void onRemoveSticker(Addon addon) {

                }
            });

        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Uses the view's window token, so any view attached to this window works, not only the
     * focused one.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first because showSoftInput acts on the view that has input focus.
     */
    private void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Position 0 removes the frame; every other position loads a matching PNG from the fr asset
     * folder.
     */
    private void prepareFrame() {
        GridView frameMenuGrid = (GridView) findViewById(R.id.frame_box_grid);
        ViewGroup.LayoutParams layoutParams = frameMenuGrid.getLayoutParams();
        layoutParams.height = gridHeight;
        frameMenuGrid.setLayoutParams(layoutParams);
        frameMenuGrid.setAdapter(new ImageAdapter(ToolActivity.this, Constant.FRAME_MENU_ITEMS, "F"));
        frameMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                applyFrameFilter(position);

            }
        });
    }

    /**
     * The tapped position is the index into Constant.FILTER_STR used by applyColorFilter.
     */
    private void prepareColor() {
        GridView colorMenuGrid = (GridView) findViewById(R.id.color_box_grid);
        ViewGroup.LayoutParams layoutParams = colorMenuGrid.getLayoutParams();
        layoutParams.height = gridHeight;
        colorMenuGrid.setLayoutParams(layoutParams);
        colorMenuGrid.setAdapter(new ImageAdapter(ToolActivity.this, Constant.COLOR_MENU_ITEMS, "C"));
        colorMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                applyColorFilter(position);
            }
        });
    }

    /**
     * Lists Session.apps at twice the menu grid height. A tap opens the store page for that
     * entry's id, and a failure, such as no app handling the intent, is only logged.
     */
    private void prepareInstallSetting() {
        settingBox = (LinearLayout) findViewById(R.id.setting_box);
        ListView listView = (ListView) findViewById(R.id.listView);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = gridHeight * 2;
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(new AppAdapter(this, Session.apps));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + Session.apps.get(position).id)));
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Parses every grid in the JSON asset into a MatrixTO. id, col, type, colPercent, row, signX,
     * signY, mirror and noi are required, and rowPercent and margin are optional. A missing
     * required key throws, which ends the loop and leaves only the grids parsed before it in
     * matrices.
     */
    private void prepareSettings() {
        try {
            matrices = new ArrayList<MatrixTO>();
            String json = JSONHelper.loadJSONFromAsset(this);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray grids = jsonObject.getJSONArray("grids");
            for (int i = 0; i < grids.length(); i++) {
                JSONObject grid = grids.getJSONObject(i);
                matrixTO = new MatrixTO();
                matrixTO.id = grid.getString("id");
                matrixTO.col = grid.getInt("col");
                matrixTO.type = grid.getInt("type");
                matrixTO.colPercent = matrixTO.convertJSONToDouble(grid.getJSONArray("colPercent"));
                matrixTO.row = matrixTO.convertJSONToInt(grid.getJSONArray("row"));
                matrixTO.signX = matrixTO.convertJSONToInt(grid.getJSONArray("signX"));
                matrixTO.signY = matrixTO.convertJSONToInt(grid.getJSONArray("signY"));
                matrixTO.mirror = matrixTO.convertJSONToInt(grid.getJSONArray("mirror"));
                matrixTO.noi = grid.getInt("noi");
                // A grid without these keys keeps whatever default MatrixTO gives those fields.
                if (grid.has("rowPercent"))
                    matrixTO.rowPercent = matrixTO.convertJSONToDouble(grid.getJSONArray("rowPercent"));
                if (grid.has("margin"))
                    matrixTO.margin = matrixTO.convertJSONToDouble(grid.getJSONArray("margin"));
                Log.d("id-->", matrixTO.id);

                matrices.add(matrixTO);
            }
            Log.e("totally -->", grids.length() + " loaded ");

        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Downscales the photo so its longer side ends near half of target, and always at least halves
     * it. Example: 4000x3000 gives ratios 2.584 and 1.938, so denom is 5.168 and the result is
     * 773x580. For 1000x800 the ratio is at most 1, denom stays 2, and the result is 500x400. A
     * null bitmap throws, and the error is only logged.
     */
    private void analyzeBitmap() {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int target = 1548;
            float denom = 2;
            float ratioX = w / (float) target;
            float ratioY = h / (float) target;
            float Ratio = Math.max(ratioX, ratioY);
            if (Ratio > 1)
                denom = 2 * Ratio;
            int newW = (int) (w / denom);
            int newH = (int) (h / denom);
            Log.e(TAG, "Scale factor : " + denom + " orig w : " + bitmap.getWidth() + " : h " + bitmap.getHeight() + " scale w : " + newW + " h : " + newH);
            bitmap = Util.getScaledBitmap(bitmap, newW, newH);
            // Replaces the placeholder callback from prepare, so the GL view shows the scaled
            // photo when its surface is created.
            gLSurfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                public void surfaceCreated() {
                    gLSurfaceView.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Makes one flipped copy of the photo per image slot, numbering the slots in the same order
     * drawMirror walks them. A column with row 0 is one slot, otherwise it has row[i] slots. For
     * example, col 2 with row [0,2] gives slots 0, 1 and 2, using mirror[0] to mirror[2]. If
     * mirror has fewer entries, the exception is logged and the list stays short.
     */
    private void prepareBitmap() {
        try {
            bitmaps = new ArrayList<BitmapTO>();
            int x = 0;
            for (int i = 0; i < matrixTO.col; i++) {
                if (matrixTO.row[i] == 0) {
                    BitmapTO bitmapTO = new BitmapTO();
                    bitmapTO.bitmap = flip(matrixTO.mirror[x], bitmap);
                    bitmapTO.id = x;
                    bitmaps.add(bitmapTO);
                    x++;
                } else
                    for (int j = 0; j < matrixTO.row[i]; j++) {
                        BitmapTO bitmapTO = new BitmapTO();
                        bitmapTO.bitmap = flip(matrixTO.mirror[x], bitmap);
                        bitmapTO.id = x;
                        bitmaps.add(bitmapTO);
                        x++;
                    }
            }

        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    private Bitmap flip(int flipId, Bitmap src) {
        return Util.flip(src, flipId);
    }

    /**
     * Rebuilds the whole grid from matrixTO, so filtered images from earlier are lost. Type 1
     * splits width evenly across columns. A column with row 0 is a single image cell, otherwise it
     * is a container of row[i] stacked image cells. Example: width 1080, height 1440, col 2, row
     * [0,2] gives one 540x1440 cell (slot 0) and two 540x720 cells (slots 1 and 2). k follows
     * prepareBitmap's order.
     */
    private void drawMirror() {
        try {
            frameMirror.removeAllViews();
            prepareBitmap();
            cells = new ArrayList<View>();
            imageViews = new ArrayList<View>();
            photoAttachers = new ArrayList<IPhotoAttacher>();
            int k = 0;
            if (matrixTO.type == 1) {
                for (int i = 0; i < matrixTO.col; i++) {
                    if (matrixTO.row[i] == 0) {
                        drawCell(frameMirror, true, LinearLayout.VERTICAL, k, width / matrixTO.col, height, null, null);
                        k++;
                        continue;
                    }
                    // The container gets the column index as x, but with childImage false it never
                    // reads it.
                    LinearLayout linearLayout = drawCell(frameMirror, false, LinearLayout.VERTICAL, i, width / matrixTO.col, height, null, null);
                    for (int j = 0; j < matrixTO.row[i]; j++) {
                        drawCell(linearLayout, true, LinearLayout.VERTICAL, k, width / matrixTO.col, height / matrixTO.row[i], null, null);
                        k++;
                    }
                }
            } else
                // EDGE MIRRORS
                if (matrixTO.type == 2) {
                    String config = "@beautify bilateral 100 0 1 @style edge 0.4 5";
                    doBGWithFilter(config, bitmap, frameMirror);
                    int x = 0;
                    for (int i = 0; i < matrixTO.col; i++) {
                        // adding margin
                        int[] margin = new int[4];
                        // margin holds four fractions per column, in left, top, right, bottom
                        // order, scaled by width or height. For example, 0.05 of a width of 1080
                        // is 54 pixels.
                        margin[0] = (int) (width * matrixTO.margin[(i * 4)]);
                        margin[1] = (int) (height * matrixTO.margin[(i * 4) + 1]);
                        margin[2] = (int) (width * matrixTO.margin[(i * 4) + 2]);
                        margin[3] = (int) (height * matrixTO.margin[(i * 4) + 3]);
                        int verticalMarginSum = margin[1] + margin[3];
                        int horizontalMarginSum = margin[0] + margin[2];
                        if (matrixTO.row[i] == 0) {
                            // The cell is shrunk by its own margins so the margins and the cell
                            // together fill width/col by height.
                            drawCell(frameMirror, true, LinearLayout.VERTICAL, x, width / matrixTO.col - horizontalMarginSum,
                                    height - verticalMarginSum, null, margin);
                            x++;
                            continue;
                        }
                        LinearLayout lay = drawCell(frameMirror, false, LinearLayout.VERTICAL, i, width / matrixTO.col - horizontalMarginSum,
                                height - verticalMarginSum, null, margin);
                        for (int j = 0; j < matrixTO.row[i]; j++) {
                            // Only the outer column carries margins; the stacked inner cells split
                            // the reduced height evenly.
                            drawCell(lay, true, LinearLayout.VERTICAL, x, width / matrixTO.col - horizontalMarginSum, (height - verticalMarginSum) / matrixTO.row[i], null, null);
                            x++;
                        }

                    }

                }
            // Both are needed: invalidate redraws, and requestLayout makes the new cells get
            // measured.
            frameMirror.invalidate();
            frameMirror.requestLayout();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Creates a w by h LinearLayout cell, registers it in cells, applies optional
     * left/top/right/bottom margins, and appends it to layout. In a border array the entries are
     * left, top, right, bottom; each true entry draws that edge and pads the same side so the
     * image does not cover it. Returns the cell, or null if anything throws.
     */
    private LinearLayout drawCell(LinearLayout layout, boolean childImage,
                                  int orientation, int x, int w, int h, boolean[] border,
                                  int[] margin) {
        try {
            int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
            LinearLayout cell = new LinearLayout(this);
            // The tag records the size, for example "540:720".
            cell.setTag(w + ":" + h);
            cells.add(cell);
            cell.setOrientation(orientation);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            if (margin != null)
                layoutParams.setMargins(margin[0], margin[1], margin[2], margin[3]);
            cell.setLayoutParams(layoutParams);
            BorderDrawable borderDrawable = new BorderDrawable();
            if (border != null) {
                if (border[0]) {
                    borderDrawable.setLeftBorder(borderThick, borderColor);
                    paddingLeft = borderThick;
                }
                if (border[1]) {
                    borderDrawable.setTopBorder(borderThick, borderColor);
                    paddingTop = borderThick;
                }
                if (border[2]) {
                    borderDrawable.setRightBorder(borderThick, borderColor);
                    paddingRight = borderThick;
                }
                if (border[3]) {
                    borderDrawable.setBottomBorder(borderThick, borderColor);
                    paddingBottom = borderThick;
                }
                setBorder(cell, borderDrawable);
                cell.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            if (childImage)
                addImage(x, cell);
            layout.addView(cell);
            return cell;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }

    }

    /**
     * Puts the slot's bitmap into a zoomable PhotoView that fills the cell. The tag stores the
     * slot id, which processFX reads back to find the unfiltered bitmap. The attacher uses this
     * slot's signX and signY entries, and the lists grow in the same order as the slots.
     */
    private void addImage(int x, LinearLayout cell) {
        try {
            PhotoView imageView = new PhotoView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(bitmaps.get(x).id);
            imageView.setImageBitmap(bitmaps.get(x).bitmap);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            photoAttacher = new IPhotoAttacher(imageView, true, matrixTO.signX[x], matrixTO.signY[x]);
            photoAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoAttachers.add(photoAttacher);
            cell.addView(imageView);
            imageViews.add(imageView);
            Log.e(TAG, "imageView added " + x);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * setBackground only exists from API 16, so older devices use setBackgroundDrawable.
     */
    private void setBorder(LinearLayout cell, BorderDrawable borderDrawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            cell.setBackgroundDrawable(borderDrawable);
        else
            cell.setBackground(borderDrawable);
    }

    /**
     * The frame is drawn as frameWrapper's background. For example, position 3 loads "fr/3.png".
     * The local bitmap shadows the photo field, which stays unchanged.
     */
    private void applyFrameFilter(int position) {
        if (position == 0) {
            frameWrapper.setBackground(null);
        } else {
            Bitmap bitmap = ImageManager.getBitmapFromAsset(this, "fr/" + position + ".png");
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            frameWrapper.setBackground(d);
        }
    }

    /**
     * For each attacher, reads the slot id from its image tag and loads that slot's unfiltered
     * bitmap, so filters never stack. It then sets the config: the single one when the array has
     * one entry, otherwise config[i], so a longer array must cover every attacher. The result
     * arrives in a callback and is posted to the UI thread before being shown.
     */
    private void processFX(String[] config) {
        try {
            Log.e(TAG, "config : " + config);
            for (int i = 0; i < photoAttachers.size(); i++) {
                final ImageView imageView = photoAttachers.get(i).getImageView();
                int x = (Integer) imageView.getTag();
                gLSurfaceView.setImageBitmap(bitmaps.get(x).bitmap);
                String cfg = config.length > 1 ? config[i] : config[0];
                gLSurfaceView.setFilterWithConfig(cfg);
                Log.e(TAG, "index : " + i);
                gLSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    public void get(final Bitmap bmp) {
                        Log.e(TAG, "Get Result : " + bmp);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                imageView.setImageBitmap(bmp);
                            }
                        });

                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Runs a bitmap through the shared GL view with one config and sets the result as the given
     * view's background, posting to the UI thread because the callback may arrive on another
     * thread.
     */
    private void doBGWithFilter(String config, Bitmap bitmap, final View linearLayout) {
        try {
            Log.e(TAG, "config : " + config);
            gLSurfaceView.setImageBitmap(bitmap);
            gLSurfaceView.setFilterWithConfig(config);
            Log.e(TAG, "bitmap : " + bitmap);
            gLSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                public void get(final Bitmap bmp) {
                    Log.e(TAG, "Get Result : " + bmp);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Drawable drawable = new BitmapDrawable(bmp);
                            linearLayout.setBackgroundDrawable(drawable);
                        }
                    });

                }
            });
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * HALF can be selected, but applyColorFilter treats it the same as SINGLE.
     */
    private enum FX_SETTING {
        SINGLE, MULTI, HALF
    }

    /**
     * Highlights the tapped option. SINGLE and MULTI clear each other's highlight, but HALF clears
     * neither.
     */
    public void setFXSetting(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.ui_selection_bg));
        switch (view.getId()) {
            case R.id.fx_single:
                currentFXSetting = FX_SETTING.SINGLE;
                findViewById(R.id.fx_multi).setBackgroundColor(getResources().getColor(R.color.ui_bar_bg));
                break;
            case R.id.fx_multi:
                currentFXSetting = FX_SETTING.MULTI;
                findViewById(R.id.fx_single).setBackgroundColor(getResources().getColor(R.color.ui_bar_bg));
                break;
            case R.id.fx_half:
                currentFXSetting = FX_SETTING.HALF;
                break;
        }
    }

    /**
     * Same effect as the hide branch of the setting button.
     */
    public void closeSetting(View view) {
        settingBox.setVisibility(View.GONE);
    }

    /**
     * In MULTI mode each image gets a neighbouring filter: forward from position, or backward when
     * forward would pass the end. Example with 10 filters and 3 images: position 2 gives 2, 3, 4,
     * and position 8 gives 8, 7, 6 because 11 exceeds 10. When position plus count equals the
     * length, forward still fits, ending at index 9. Other modes build a one-entry array, so every
     * image gets the same filter.
     */
    private void applyColorFilter(int position) {
        String[] config = null;
        if (currentFXSetting.equals(FX_SETTING.MULTI)) {
            config = new String[photoAttachers.size()];
            config[0] = Constant.FILTER_STR[position];
            if ((photoAttachers.size() + position) > Constant.FILTER_STR.length) {
                for (int i = 1; i < photoAttachers.size(); i++) {
                    config[i] = Constant.FILTER_STR[position - i];
                }
            } else {
                for (int i = 1; i < photoAttachers.size(); i++) {
                    config[i] = Constant.FILTER_STR[position + i];
                }
            }
        } else {
            config = new String[1];
            config[0] = Constant.FILTER_STR[position];
        }
        processFX(config);
    }

    /**
     * Posting to frameMirror defers the draw to a later pass of the UI thread. It always starts
     * from the first layout in matrices. The try only covers posting; the runnable runs outside
     * it.
     */
    private void initMirror() {
        try {
            frameMirror.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "initMirror ................");
                    matrixTO = matrices.get(0);
                    drawMirror();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves the current photo and layout as they are.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // photo taken with the camera
            case 2:
                // The old photo is recycled before the new one is decoded. The camera image is
                // read from the temporary path and its rotation corrected before scaling.
                if (bitmap != null) bitmap.recycle();
                bitmap = BitmapFactory.decodeFile(Constant.CAMERA_TMP_IMAGE_PATH);
                bitmap = ImageManager.fixRotatedImage(Constant.CAMERA_TMP_IMAGE_PATH, bitmap);
                analyzeBitmap();
                initMirror();
                break;

            // photo picked from storage
            case 1:
                InputStream is = null;
                try {
                    // The stream is closed below whether or not decoding succeeded. A missing file
                    // keeps the current photo and layout.
                    is = getContentResolver().openInputStream(data.getData());
                    if (bitmap != null) bitmap.recycle();
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Both paths end the same way: downscale, then redraw with the first layout.
                analyzeBitmap();
                initMirror();
                break;

        }
    }

    /**
     * Captures the root view's drawing cache, so the file shows the whole window rather than only
     * the composed image. It shares the PHOTO_ID counter and output naming with save.
     */
    public void makeScreenShot() {
        getWindow().getDecorView().findViewById(android.R.id.content);
        try {
            wrapper = (ViewGroup) findViewById(R.id.wrapper);
            SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // If the stored value is 4, the file is G5.jpeg. The counter is written back only
            // after the file has been written and closed, so a failed write reuses the number next
            // time.
            int photoID = sharedPreference.getInt("PHOTO_ID", 0) + 1;
            File dir = new File(Constant.MAIN_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = Constant.MAIN_DIR + "/G" + photoID + ".jpeg";
            Bitmap b = getScreenShot(frameWrapper);
            FileOutputStream fos = new FileOutputStream(fileName);
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            b.recycle();
            fos.close();
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putInt("PHOTO_ID", photoID);
            editor.commit();
            Toast.makeText(this, "Saved in /sdcard/GI_BEAUTY/G" + photoID + ".jpeg", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("PATH_KEY", fileName);
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "save Exception  ", e);
        }
    }

    /**
     * The cache is copied before it is disabled, because disabling the drawing cache releases the
     * cache bitmap.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Draws the grid cells, then frameWrapper, then the overlay's stickers onto one bitmap the
     * size of frameMirror, so later layers appear on top. The bitmap is written as JPEG at quality
     * 90 under the next PHOTO_ID, and the path is passed to PublishActivity. Returns that path, or
     * null after logging a failure.
     */
    public String save() {
        try {
            SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int photoID = sharedPreference.getInt("PHOTO_ID", 0) + 1;
            File dir = new File(Constant.MAIN_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = Constant.MAIN_DIR + "/G" + photoID + ".jpeg";
            Bitmap b = Bitmap.createBitmap(frameMirror.getWidth(), frameMirror.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            frameMirror.draw(canvas);
            frameWrapper.draw(canvas);
            EffectUtil.applyOnSave(canvas, drawableOverlay);

            FileOutputStream fos = new FileOutputStream(fileName);
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            b.recycle();
            fos.close();
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putInt("PHOTO_ID", photoID);
            editor.commit();
            Toast.makeText(this, "Saved in /sdcard/GI_BEAUTY/G" + photoID + ".jpeg", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("PATH_KEY", fileName);
            startActivity(intent);
            return fileName;

        } catch (Exception e) {
            Log.e(TAG, "save Exception  ", e);
        }
        return null;
    }

    /**
     * Stretches the current photo to the overlay's size, draws the stickers over it, and passes
     * the result to SavePicToFileTask.
     */
    private void savePicture() {
        final Bitmap bitmap = Bitmap.createBitmap(drawableOverlay.getWidth(), drawableOverlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF newBMrect = new RectF(0, 0, drawableOverlay.getWidth(), drawableOverlay.getHeight());
        try {
            canvas.drawBitmap(this.bitmap, null, newBMrect, null);
        } catch (Exception e) {
            e.printStackTrace();
            canvas.drawBitmap(this.bitmap, null, newBMrect, null);
        }
        EffectUtil.applyOnSave(canvas, drawableOverlay);
        new SavePicToFileTask().execute(bitmap);
    }

    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * doInBackground only stores the passed bitmap in its field and returns null, so onPostExecute
     * always receives null.
     */
    private class SavePicToFileTask extends AsyncTask<Bitmap, Void, String> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override

        protected String doInBackground(Bitmap... params) {

            try {

                bitmap = params[0];


            } catch (Exception e) {

                e.printStackTrace();

            }

            return null;

        }

        @Override

        protected void onPostExecute(String result) {

            super.onPostExecute(result);

        }

    }
}

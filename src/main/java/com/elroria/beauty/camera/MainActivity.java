/*
 * The start screen. On creation it fills Session.apps from the settings asset. The Camera and
 * Gallery buttons each store their capture site in Session.SITE and then start ToolActivity. The
 * site has to be stored before the start, because it travels through the static field, not through
 * the Intent.
 */
package com.elroria.beauty.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elroria.beauty.camera.to.AppTO;
import com.elroria.beauty.camera.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The start: Camera or Gallery sets where ToolActivity takes its photo from, then opens it.
 */
public class MainActivity extends Activity {
    private final static String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Runs on every creation, so the app list is rebuilt each time this screen is made.
        prepareApps();
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open(Constant.CAPTURE_SITE.CAMERA);
            }
        });
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open(Constant.CAPTURE_SITE.GALLERY);
            }
        });
    }

    private void open(Constant.CAPTURE_SITE site) {
        Session.SITE = site;
        startActivity(new Intent(this, ToolActivity.class));
    }

    /**
     * Reads the settings asset's apps into Session.apps, which the settings box lists.
     */
    private void prepareApps() {
        try {
            // Expects a top-level object whose apps array holds objects with id and name strings.
            JSONArray apps = new JSONObject(JSONHelper.loadJSONFromAsset(this)).getJSONArray("apps");
            // Cleared first so that a second creation doesn't add the same apps twice.
            Session.apps.clear();
            for (int i = 0; i < apps.length(); i++) {
                AppTO app = new AppTO();
                app.id = apps.getJSONObject(i).getString("id");
                app.name = apps.getJSONObject(i).getString("name");
                Session.apps.add(app);
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}

/*
 * Backs the app list: each row is the platform's one-line text item, which ArrayAdapter fills with
 * the AppTO's toString(), its name.
 */
package com.elroria.beauty.camera;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elroria.beauty.camera.to.AppTO;

import java.util.List;

/**
 * Lists the apps by name.
 */
public class AppAdapter extends ArrayAdapter<AppTO> {
    public AppAdapter(Context context, List<AppTO> apps) {
        super(context, android.R.layout.simple_list_item_1, apps);
    }
}

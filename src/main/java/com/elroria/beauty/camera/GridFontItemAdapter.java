/*
 * Serves a grid of font samples. Each cell is a centered white TextView that shows the same word
 * in the typeface at its position.
 */
package com.elroria.beauty.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows a sample word in each typeface.
 */
public class GridFontItemAdapter extends BaseAdapter {
    private final Context context;
    private final Typeface[] typeFaces;

    public GridFontItemAdapter(Context context, Typeface[] typeFaces) {
        this.context = context;
        this.typeFaces = typeFaces;
    }

    public int getCount() {
        return typeFaces.length;
    }

    public Object getItem(int position) {
        return typeFaces[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view already has its text, size and color, so only the typeface is set on every
     * call. It must be set each time, because the view may have shown another position before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setText("Abc");
            // setTextSize(float) takes scaled pixels, so the sample follows the user's font scale.
            textView.setTextSize(20);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
        }
        textView.setTypeface(typeFaces[position]);
        return textView;
    }
}

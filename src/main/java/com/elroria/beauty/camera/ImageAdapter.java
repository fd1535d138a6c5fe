/*
 * Serves a grid of square icon cells, one per drawable resource id, in array order.
 */
package com.elroria.beauty.camera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows one drawable per grid item. Each item is described as the prefix followed by its position,
 * for example "E0" for the first mirror.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final int[] items;
    private final String prefix;

    public ImageAdapter(Context context, int[] items, String prefix) {
        this.context = context;
        this.items = items;
        this.prefix = prefix;
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }

    public long getItemId(int position) {
        // The id is the resource id itself, so getItemId and getItem carry the same number.
        return items[position];
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Converts 48 density-independent pixels to screen pixels, for example 96 at density
            // 2.0. The cast drops any fraction.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(items[position]);
        // Set on every bind, not only when the view is created, so a recycled cell never keeps the
        // description of its earlier position.
        imageView.setContentDescription(prefix + position);
        return imageView;
    }
}

package com.elroria.beauty.camera.to;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One grid of the settings asset. row[i] is the number of images in column i (0 means one). mirror,
 * signX and signY hold one entry per image; margin holds left, top, right, bottom per column, as
 * fractions of the mirror's width and height.
 */
public class MatrixTO {
    public String id;
    public int type;
    public int col;
    public int noi;
    public int[] row;
    public int[] signX;
    public int[] signY;
    public int[] mirror;
    public double[] colPercent;
    public double[] rowPercent;
    public double[] margin;

    public int[] convertJSONToInt(JSONArray array) throws JSONException {
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getInt(i);
        }
        return values;
    }

    public double[] convertJSONToDouble(JSONArray array) throws JSONException {
        double[] values = new double[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getDouble(i);
        }
        return values;
    }
}

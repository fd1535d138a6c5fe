/*
 * Reads the whole settings asset into one string.
 */
package com.elroria.beauty.camera.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JSONHelper {
    private static final String SETTINGS_ASSET = "settings.json";

    /**
     * Returns the settings asset (grids and apps) as a String.
     */
    public static String loadJSONFromAsset(Context context) throws IOException {
        InputStream is = context.getAssets().open(SETTINGS_ASSET);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1. Decoding waits until all bytes are
            // in, so a UTF-8 character split across two chunks still decodes whole.
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}

/*
 * Static state shared across screens: the capture site, which is GALLERY until MainActivity sets
 * it, and the app list.
 */
package com.elroria.beauty.camera;

import com.elroria.beauty.camera.to.AppTO;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public static Constant.CAPTURE_SITE SITE = Constant.CAPTURE_SITE.GALLERY;
    public static List<AppTO> apps = new ArrayList<AppTO>();
}

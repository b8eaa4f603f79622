/*
 * Describes one installed app as a list row: label, package, icon, version, three size figures and
 * a selection flag. The adView field lets a row hold a view instead.
 */
package com.zalratec.converter.util.sb.entity;

import android.graphics.drawable.Drawable;
import android.view.View;

public class AppModel {

    public String name = "";
    public String pkgName = "";
    public Drawable appICon;
    public String versionName = "";
    public int versionCode = 0;

    public long cacheSize;
    public long dataSize;
    public long codeSize;
    public boolean isSelect = false;

    // 原生广告 view
    public View adView = null;

}

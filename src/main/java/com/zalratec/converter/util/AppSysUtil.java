/*
 * Reads Android build fields and display metrics and joins them into a labelled multi-line device
 * summary for feedback text.
 */
package com.zalratec.converter.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * App 和 手机 信息工具类
 */
public class AppSysUtil {

    /**
     * 系统版本：
     */
    public static String getSystemVersion(){
      return   Build.VERSION.RELEASE;
    }

    /**
     * SDK版本：
     */
    public static String getSdkVersion() {
      return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 手机分辨率：宽x高
     */
   public static String getScreenRatio(Context context){
       // Metrics come from the context's resources and width is written first, so a portrait phone
       // gives something like 1080x2340.
       DisplayMetrics dm = context.getResources().getDisplayMetrics();
       int h = dm.heightPixels;
       int w = dm.widthPixels;
      return  w + "x" + h;
   }

    /**
     * 手机型号：
     */
    public static String getModel() {
        return Build.MODEL;
    }


   /**
    * 品牌
    */
    public static String getBrand() {
        return Build.BRAND;
    }


    /**
     * Each label sits on its own line, but the last entry has no trailing newline. The app version
     * is the fixed text 276 rather than a value read from the package.
     */
    public static String getFeedBackContent(Context context) {

        StringBuffer sb = new StringBuffer();
        sb.append("终端：").append("Android").append("\n")
        .append("品牌：").append(AppSysUtil.getBrand()).append("\n")
        .append("型号：").append(AppSysUtil.getModel()).append("\n")
        .append("分辨率：").append(AppSysUtil.getScreenRatio(context)).append("\n")
        .append("系统版本：").append(AppSysUtil.getSystemVersion()).append("\n")
        .append("SDK版本：").append(AppSysUtil.getSdkVersion()).append("\n")
        .append("应用版本：").append("276");
        return sb.toString();
    }
}

/*
 * Reads screen sizes and densities through WindowManager or resources, and converts between dp and
 * pixels. The two logging methods only write metrics to the display log tag, one with app-area
 * metrics and one with real ones. The size getters use the real metrics of the default display and
 * fall back to 0 when no WindowManager is returned.
 */
package com.zalratec.converter.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtil {
    /**
     * getMetrics gives the area available to the app, which can be smaller than the physical
     * screen when system bars are excluded.
     */
    public static void getScreenRelatedInformation(Context context){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            StringBuilder sb = new StringBuilder();
            sb.append("widthPixels = ").append(displayMetrics.widthPixels).append(",heightPixels = ").append(displayMetrics.heightPixels).append("\n").
                    append(",densityDpi = ").append(displayMetrics.densityDpi).append("\n").
                    append(",density = ").append(displayMetrics.density).append(",scaledDensity = ").
                    append(displayMetrics.scaledDensity);
            Log.d("display",sb.toString());
        }

    }

    /**
     * getRealMetrics gives the full physical size, so this can report more pixels than the method
     * above on the same device.
     */
    public static void getRealScreenRelatedInformation(Context context){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            StringBuilder sb = new StringBuilder();
            sb.append("widthPixels = ").append(displayMetrics.widthPixels).append(",heightPixels = ").append(displayMetrics.heightPixels).append("\n").
                    append(",densityDpi = ").append(displayMetrics.densityDpi).append("\n").
                    append(",density = ").append(displayMetrics.density).append(",scaledDensity = ").
                    append(displayMetrics.scaledDensity);
            Log.d("display",sb.toString());
        }

    }

    /**
     * Index 0 holds the width and index 1 the height; both stay 0 without a WindowManager.
     */
    public static int[] getScreenWidthAndHeight(Context context){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int[] widthAndHeight = new int[2];
        if (windowManager!= null){
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            widthAndHeight[0] = width;
            widthAndHeight[1] = height;
        }else {
            widthAndHeight[0] = 0;
            widthAndHeight[1] = 0;
        }
        return widthAndHeight;
    }

    public static int getScreenWidth(Context context){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager!= null){
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.widthPixels;
        }
        return 0;
    }

    public static int getScreenHeight(Context context){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager!= null){
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            return  metrics.heightPixels;
        }
        return 0;
    }

    /**
     * The status bar size is looked up by name in the system dimen resources. getIdentifier
     * returns 0 when that name is absent, and then 24dp is converted with the system density
     * instead, giving 72px at density 3.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result= context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,Resources.getSystem().getDisplayMetrics());
        }
        return result;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: 10dp at density 2.75
        // is 27.5, plus 0.5 makes 28. For negative input the cast truncates toward zero, so -10dp
        // gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding: 100px at density 2.75 is about 36.36, giving 36.
        return (int) (pxValue / scale + 0.5f);
    }


}

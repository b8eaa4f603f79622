/*
 * Turns dp into pixels by screen density, rounded to nearest by the added 0.5: 3 dp at density 1.5
 * gives 4.5 + 0.5, cast to 5.
 */
package com.zalratec.converter;

import android.content.Context;

public class UIUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

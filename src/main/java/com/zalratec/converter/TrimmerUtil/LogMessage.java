/*
 * Sends verbose log lines under one shared tag, so the trimmer's output can be filtered together.
 */
package com.zalratec.converter.TrimmerUtil;

import android.util.Log;

public class LogMessage {
    private static final String TAG = "TrimmerUtil";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}

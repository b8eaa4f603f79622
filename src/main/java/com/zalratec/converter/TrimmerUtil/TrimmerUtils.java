/*
 * Static helpers for the trim screens: reading a video's length from its metadata, mapping the
 * TrimType enum to the screens' numeric code, and formatting a count of seconds as clock text.
 * They share no state and can be called in any order.
 */
package com.zalratec.converter.TrimmerUtil;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

public class TrimmerUtils {

    /**
     * Length in whole seconds, as MediaMetadataRetriever reports it. A 12.9 s video gives 12.
     */
    public static long getDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, uri);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // The retriever is released before parsing, so it is freed whether or not the parse
            // succeeds. release is declared to throw IOException, so the exception is caught here
            // and only printed.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Integer division drops the fraction. If the duration key is absent, time is null and
        // parseLong throws NumberFormatException.
        return Long.parseLong(time) / 1000;
    }

    /**
     * The range rule as the trim screens number it: 1 fixed gap, 2 minimum gap, 3 min-to-max
     * window, 0 the default.
     */
    public static int getTrimType(TrimVideoOptions.TrimType trimType) {
        switch (trimType) {
            case FIXED_DURATION:
                return 1;
            case MIN_DURATION:
                return 2;
            case MIN_MAX_DURATION:
                return 3;
            default:
                // DEFAULT falls here. A null trimType throws NullPointerException at the switch.
                return 0;
        }
    }

    /**
     * Example: 75 gives "01:15", and 3675 gives "01:01:15".
     */
    public static String formatSeconds(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        // Hours appear only when non-zero, so 3599 gives "59:59" and 3600 gives "01:00:00".
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }
}

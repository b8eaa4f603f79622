/*
 * Converts a byte count into a short readable size by dividing by 1024 at each unit step, from
 * bytes up to TB, and prints two decimals using the default locale's number format.
 */
package com.zalratec.converter.Other;

public class MediaUtils {

    public static String formatFileSize(long size) {
        // Zero or negative sizes print as 0K.
        if (size <= 0) {
            return "0K";
        }
        double kSize = (double) size / 1024;
        // Below 1024 bytes the raw count is printed, so 500 gives 500Byte, while 1536 moves on and
        // prints 1.50KB.
        if (kSize < 1 && kSize > 0) {
            return size + "Byte";
        }
        double mSize = kSize / 1024;
        if (mSize < 1) {
            return String.format("%.2f", kSize) + "KB";
        }
        double gSize = mSize / 1024;
        if (gSize < 1) {
            return String.format("%.2f", mSize) + "MB";
        }
        double tSize = gSize / 1024;
        if (tSize < 1) {
            return String.format("%.2f", gSize) + "GB";
        } else {
            return String.format("%.2f", tSize) + "TB";
        }
    }

}

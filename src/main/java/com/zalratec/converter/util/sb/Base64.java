/*
 * Uses android.util.Base64 with NO_WRAP, which leaves out the newline it would otherwise insert
 * every 76 characters and at the end.
 */
package com.zalratec.converter.util.sb;

/**
 * Base64 text on one line, as header values need it.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}

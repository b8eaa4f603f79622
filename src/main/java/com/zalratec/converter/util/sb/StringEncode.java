/*
 * Percent-encodes a string byte by byte over its UTF-8 form, using a digit table for the escapes.
 */
package com.zalratec.converter.util.sb;

import java.nio.charset.StandardCharsets;

public class StringEncode {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * RFC 3986 percent-encoding of the UTF-8 bytes: only A-Z, a-z, 0-9, '-', '_', '.' and '~' stay
     * as they are, everything else becomes %XX in upper case. "/" gives "%2F" and " " gives "%20".
     */
    public static String uriEncode(String value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            // Masking with 0xff keeps the bytes of multi-byte characters from turning negative.
            // Their values are 128 or more, so they never match the unreserved ranges and are
            // always escaped: "é" gives "%C3%A9".
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                sb.append(c);
            } else {
                // Upper-case digits come from the table; the mask after the shift handles negative
                // bytes the same way Hex does.
                sb.append('%').append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
            }
        }
        return sb.toString();
    }
}

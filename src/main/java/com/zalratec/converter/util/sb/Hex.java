/*
 * Turns bytes into lowercase hex text through a 16-entry digit table.
 */
package com.zalratec.converter.util.sb;

public class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lowercase digits per byte, so {10, -1} gives "0aff".
     */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking after the shift keeps negative bytes, which >> sign-extends, inside 0 to 15:
            // -1 gives 'f' and 'f'.
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}

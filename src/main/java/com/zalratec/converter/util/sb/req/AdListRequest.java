/*
 * Carries a package name and an ad position, both strings, when asking for an ad list.
 */
package com.zalratec.converter.util.sb.req;

public class AdListRequest {
    public String packageName;
    public String adPosition;
}

/*
 * Sends the app's int version code with its package name and channel mark for a version check.
 */
package com.zalratec.converter.util.sb.req;

public class CheckVersionRequest {
    public int versionCode;
    public String packageName;
    public String channelMark;
}

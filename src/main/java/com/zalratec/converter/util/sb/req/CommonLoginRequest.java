/*
 * Login body holding a code plus an app name and a channel number, all strings.
 */
package com.zalratec.converter.util.sb.req;

public class CommonLoginRequest {
    public String code;
    public String appName;
    public String channelNumber;
}

/*
 * Holds a real name and an ID card number as two strings.
 */
package com.zalratec.converter.util.sb.req;

public class RealNameRequest {
    public String realName;
    public String idCard;
}

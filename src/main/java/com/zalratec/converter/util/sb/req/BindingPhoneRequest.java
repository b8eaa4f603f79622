/*
 * Holds a phone number and a code, both strings, sent together to bind a phone.
 */
package com.zalratec.converter.util.sb.req;

public class BindingPhoneRequest {
    public String phone;
    public String code;
}

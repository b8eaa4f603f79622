/*
 * Login body that carries nothing but a code string.
 */
package com.zalratec.converter.util.sb.req;

public class LoginRequest {

    public String code;
}

/*
 * Request with one string field, which stays null unless the caller sets it.
 */
package com.zalratec.converter.util.sb.req;

public class CommonRequest {
    public String empty;

}

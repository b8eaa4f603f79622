/*
 * Wraps a whole request payload as a single string in the data field.
 */
package com.zalratec.converter.util.sb.req;

public class EncryptionBaseRequest {
    public String data;


}

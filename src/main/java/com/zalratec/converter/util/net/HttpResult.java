/*
 * Generic response envelope with code, message and payload; resultOk tests code 200.
 */
package com.zalratec.converter.util.net;

public class HttpResult<T> {


    public static final int RESULT_OK = 200;

    public int code;
    public String msg;
    public T data;

    public boolean resultOk() {
        return code == RESULT_OK;
    }
}

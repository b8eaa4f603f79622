/*
 * Generic response wrapper holding a status code, a message and a payload in data or rows; a code
 * of 200 counts as success.
 */
package com.zalratec.converter.util.sb;

import java.io.Serializable;

/**
 *classDescription ：统一的响应体
 *
 */
public class BaseResponse<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
    public T rows;

    public boolean isSuccess() {
        return code == 200;
    }
}

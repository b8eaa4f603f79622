/*
 * Generic reply envelope with a status code and a message, whose payload of type T sits in data or
 * rows.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    public int code;
    public String msg;
    public T data;
    public T rows;

    /**
     * Only a code of exactly 200 counts as success; 201 or 0 give false.
     */
    public boolean isSuccess(){
        return code==200;
    }
}

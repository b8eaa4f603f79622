/*
 * Generic serializable reply of code, message and payload; isSuccess accepts only code 0.
 */
package com.zalratec.converter.util;

import java.io.Serializable;

public class MiMnieResponse<T> implements Serializable {

    public int code;

    public String msg;

    public T data;


    public boolean isSuccess(){
        return code == 0;
    }

}

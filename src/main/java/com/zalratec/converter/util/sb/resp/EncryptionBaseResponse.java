/*
 * Reply whose data arrives as one string, next to an AES key and a sign field.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class EncryptionBaseResponse<T> implements Serializable {
    public int code;
    public String msg;
    public String data;
    // aes 密钥
    public String aesKey;
    public String sign;

    /**
     * As in BaseResponse, success means code equals 200 and nothing else.
     */
    public boolean isSuccess() {
        return code == 200;
    }

}

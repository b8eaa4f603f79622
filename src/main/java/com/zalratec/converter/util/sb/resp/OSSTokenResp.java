/*
 * Holds temporary storage credentials: key id, key secret, security token and expiration, all
 * strings. Even statusCode is a String, so any check on it must compare text, not numbers.
 */
package com.zalratec.converter.util.sb.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OSSTokenResp implements Serializable {
    @SerializedName("statusCode")
    public String statusCode;
    @SerializedName("accessKeyId")
    public String accessKeyId;
    @SerializedName("accessKeySecret")
    public String accessKeySecret;
    @SerializedName("securityToken")
    public String securityToken;
    /**
     * 过期时间
     */
    @SerializedName("expiration")
    public String expiration;
}

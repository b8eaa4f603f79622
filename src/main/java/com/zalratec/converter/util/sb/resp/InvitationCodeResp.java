/*
 * Invitation code reply with a code string, a double money amount and an int status, each bound by
 * Gson to the key of the same name.
 */
package com.zalratec.converter.util.sb.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvitationCodeResp implements Serializable {

    /**
     * 邀请码
     */
    @SerializedName(value = "code")
    public String code;
    /**
     * 获得红包的金额
     */
    @SerializedName(value = "money")
    public double money;
    /**
     * 邀请码的状态
     */
    @SerializedName(value = "status")
    public int status;
}

/*
 * Invitation summary: the user's code, whether an inviter exists and the inviter's name, today's
 * and total friend amounts as floats, and an int friend count. Gson reads each field from the key
 * named in its annotation, so renaming a field keeps the JSON key unchanged.
 */
package com.zalratec.converter.util.sb.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvitationInfoResp implements Serializable {
    /**
     * 邀请码
     */
    @SerializedName(value = "code")
    public String code;
    /**
     * 是否已有邀请者
     */
    @SerializedName(value = "isHasInviter")
    public boolean isHasInviter;
    /**
     * 邀请者昵称
     */
    @SerializedName(value = "inviterName")
    public String inviterName;
    /**
     * 今日好友拆红包
     */
    @SerializedName(value = "todayMoney")
    public float todayMoney;
    /**
     * 累计好友拆红包
     */
    @SerializedName(value = "cumulativeMoney")
    public float cumulativeMoney;
    /**
     * 通过邀请码邀请的好友数量
     */
    @SerializedName(value = "friendNumber")
    public int friendNumber;
}

/*
 * Gson-mapped user profile covering balances, counters, identity details and account flags. Fields
 * given initializers keep those values when the JSON lacks their key, because Gson builds the
 * object through the implicit no-argument constructor before filling fields.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Money amounts are floats, so a value such as 0.1 is held approximately and repeated sums can
     * drift in the last digits.
     */
    @SerializedName("money")
    public float money;
    @SerializedName("userid")
    public String userid;
    @SerializedName("checkpoint")
    public int checkpoint = 0;
    @SerializedName("totalJuBaoNumber")
    public int totalJuBaoNumber = 0;
    @SerializedName("totalmoney")
    public float totalmoney;
    @SerializedName("gameMoney")
    public float gameMoney;
    @SerializedName("videoMoney")
    public float videoMoney;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nickname")
    public String nickname;
    /**
     * A long, wider than the int counters around it.
     */
    @SerializedName("wing")
    public long wing = 0;
    @SerializedName("videoRedNumber")
    public int videoRedNumber;
    @SerializedName("tempMoney")
    public float tempMoney;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("bindingPhone")
    public String bindingPhone;
    @SerializedName("level")
    public int level = 0;
    @SerializedName("isAutoParticipateLuckyNineteen")
    public boolean isAutoParticipateLuckyNineteen = false;

    @SerializedName("isBangWechat")
    public boolean isBangWechat = false;
    /**
     * An int, unlike the boolean isBangWechat just above.
     */
    @SerializedName("isSubscribe")
    public int isSubscribe = 0;

    @SerializedName("channelName")
    public String channelName;
    /**
     * Starts at 1 rather than 0, so a response missing this key reads as 1.
     */
    @SerializedName("status")
    public int status = 1;


    @SerializedName("hasWithdrawal")
    public boolean hasWithdrawal;
    @SerializedName("canWithdrawalMoney")
    public float canWithdrawalMoney;
    @SerializedName("isRealName")
    public boolean isRealName;
    @SerializedName("realName")
    public String realName;
    @SerializedName("idCard")
    public String idCard;
    @SerializedName("name")
    public String name;
}

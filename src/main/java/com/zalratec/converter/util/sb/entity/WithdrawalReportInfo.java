/*
 * Gson-mapped report of one user's withdrawal, holding name, avatar, money and datetime strings.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawalReportInfo implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("headImg")
    public String headImg;
    @SerializedName("money")
    public String money;
    @SerializedName("datetime")
    public String dateTime;

    /**
     * Fills all four fields in declaration order; when read from JSON, the key datetime maps to
     * dateTime.
     */
    public WithdrawalReportInfo(String name, String headImg, String money, String dateTime) {
        this.name = name;
        this.headImg = headImg;
        this.money = money;
        this.dateTime = dateTime;
    }
}

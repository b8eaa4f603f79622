/*
 * Gson-mapped record of one friend game income entry; the JSON key datetime fills time, and every
 * value, money included, stays a string.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendGameIncomeRecordInfo implements Serializable {
    @SerializedName("money")
    public String money;
    @SerializedName("name")
    public String name;
    @SerializedName("datetime")
    public String time;
    @SerializedName("title")
    public String title;
}

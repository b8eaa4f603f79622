/*
 * Gson-mapped log line for wing changes. created_at fills time, money fills wing, after_money
 * fills afterWing and remark fills title, all as strings.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WingLogInfo implements Serializable {
    @SerializedName("action")
    public String action;
    @SerializedName("created_at")
    public String time;
    @SerializedName("money")
    public String wing;
    @SerializedName("after_money")
    public String afterWing;
    @SerializedName("remark")
    public String title;


}

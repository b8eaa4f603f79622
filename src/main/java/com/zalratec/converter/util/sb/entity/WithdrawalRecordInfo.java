/*
 * Gson-mapped withdrawal record. Every field, status and orderid included, is a string read from
 * the JSON key named in its annotation, and datetime fills time.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawalRecordInfo implements Serializable {
    @SerializedName("money")
    public String money;
    @SerializedName("name")
    public String name;
    @SerializedName("datetime")
    public String time;
    @SerializedName("remark")
    public String remark;
    @SerializedName("orderid")
    public String orderid;
    @SerializedName("status")
    public String status;
}

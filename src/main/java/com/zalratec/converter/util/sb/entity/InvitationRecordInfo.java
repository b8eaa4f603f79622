/*
 * Gson-mapped invitation record. The JSON key title lands in name, and status, like money and
 * datetime, is read as a string.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvitationRecordInfo implements Serializable {
    @SerializedName("money")
    public String money;
    @SerializedName("datetime")
    public String datetime;
    @SerializedName("title")
    public String name;
    @SerializedName("status")
    public String status;
}

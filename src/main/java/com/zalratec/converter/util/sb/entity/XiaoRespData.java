/*
 * Gson-mapped result with a success flag, a failure message and an int code; keys that are absent
 * leave false, null and 0.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XiaoRespData implements Serializable {
    @SerializedName("success")
    public boolean success;
    @SerializedName("failMsg")
    public String failMsg;
    @SerializedName("code")
    public int code;

}

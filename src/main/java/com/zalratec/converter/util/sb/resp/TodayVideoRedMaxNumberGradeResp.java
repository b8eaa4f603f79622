/*
 * Same shape as TodayCanJubaoNumberResp: one int read from the key number.
 */
package com.zalratec.converter.util.sb.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodayVideoRedMaxNumberGradeResp implements Serializable {
    @SerializedName(value = "number")
    public int number;

}

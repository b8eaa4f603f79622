/*
 * Holds a single int read from the JSON key number.
 */
package com.zalratec.converter.util.sb.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodayCanJubaoNumberResp implements Serializable {
    @SerializedName(value = "number")
    public int number;

}

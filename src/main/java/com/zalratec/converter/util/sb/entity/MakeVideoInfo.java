/*
 * Per-day entry with day, money, status and time read from JSON.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MakeVideoInfo implements Serializable {
    @SerializedName("day")
    public int day;
    @SerializedName("money")
    public float money;

    @SerializedName("status")
    public int status;
    @SerializedName("time")
    public int time;
    /**
     * redId has no SerializedName annotation, so it binds under Gson's default naming to a key
     * spelled redId. The four-argument constructor sets it directly and leaves time at 0.
     */
    public long redId;

    public MakeVideoInfo() {
    }

    public MakeVideoInfo(long redId, int day, float money, int status) {
        this.redId = redId;
        this.day = day;
        this.money = money;
        this.status = status;
    }


}

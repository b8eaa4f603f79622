/*
 * Gson-mapped settings holding three float values and an isPolling flag, each under a JSON key
 * matching its field name.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MotivationalVideoConfig implements Serializable {
    @SerializedName("pangolin")
    public float pangolin;
    @SerializedName("tencent")
    public float tencent;
    @SerializedName("youLiangBao")
    public float youLiangBao;
    @SerializedName("isPolling")
    public boolean isPolling;
}

/*
 * Holds the checkpoint dialog's ad settings, read by Gson: an isPolling switch plus float values
 * keyed by source and placement. Missing keys leave false and 0f, and nothing here limits the
 * range.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckpoinDialogConfig implements Serializable {
    @SerializedName("isPolling")
    public boolean isPolling;
    @SerializedName("pangolintChaPing")
    public float pangolintChaPing;
    @SerializedName("tuiAChaPing")
    public float tuiAChaPing;
    @SerializedName("tencentChaPing")
    public float tencentChaPing;
    @SerializedName("pangolintBanner")
    public float pangolintBanner;
    @SerializedName("tencentBanner")
    public float tencentBanner;
    @SerializedName("pangolintInfo")
    public float pangolintInfo;
}

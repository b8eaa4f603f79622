/*
 * Holds the per-channel ad settings list from the checkpointADConfig key. Gson leaves the list
 * null when that key is missing.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppConfig implements Serializable {
    @SerializedName("checkpointADConfig")
    public List<CheckpointADConfig> checkpointADConfig;
}

/*
 * Groups one channel's ad settings: the channel name plus nested video and dialog configs. Gson
 * leaves each nested config null when its key is missing.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckpointADConfig implements Serializable {
    @SerializedName("channel")
    public String channel;
    @SerializedName("motivationalVideo")
    public MotivationalVideoConfig motivationalVideo;
    @SerializedName("checkpointDialog")
    public CheckpoinDialogConfig checkpointDialog;
}

/*
 * Gson-mapped update notice with text content, a download URL and an isMandatoryUpdate flag that
 * stays false when its key is absent.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    @SerializedName("content")
    public String content;
    @SerializedName("downLoadUrl")
    public String downLoadUrl;
    @SerializedName("isMandatoryUpdate")
    public boolean isMandatoryUpdate;
}

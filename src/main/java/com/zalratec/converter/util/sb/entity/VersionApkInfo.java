/*
 * Gson-mapped version record with a download URL, a mandatory flag and content. version stays
 * text, so comparing two versions needs parsing.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionApkInfo implements Serializable {
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("isMandatory")
    public boolean isMandatory;
    @SerializedName("content")
    public String content;
    @SerializedName("version")
    public String version;
}

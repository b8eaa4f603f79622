/*
 * One server setting read by Gson: an id, a name, a mark, an android flag and a version code. A
 * missing flag or number defaults to false or 0.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigureItem implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("settingName")
    public String settingName;
    @SerializedName("android")
    public boolean android;
    @SerializedName("settingMark")
    public String settingMark;
    @SerializedName("androidVersionCode")
    public int androidVersionCode;


}

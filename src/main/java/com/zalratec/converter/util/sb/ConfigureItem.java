/*
 * Serializable switch record that Gson fills from JSON keys of the same names: an id, a setting
 * name and mark, an android flag and a version code.
 */
package com.zalratec.converter.util.sb;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 开关实体
 */
public class ConfigureItem implements Serializable{

    @SerializedName("id")
    public int id;
    @SerializedName("settingName")
    public String settingName;
    @SerializedName("settingMark")
    public String settingMark;
    @SerializedName("android")
    public boolean android;
    @SerializedName("androidVersionCode")
    public int androidVersionCode;
}

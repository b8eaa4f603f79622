/*
 * Gson-mapped result of an IP-to-location lookup. status is read as an int, while every other
 * field stays a string under a JSON key matching its own name.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IPLocation implements Serializable {
    @SerializedName("status")
    public int status;
    @SerializedName("info")
    public String info;
    @SerializedName("infocode")
    public String infocode;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("adcode")
    public String adcode;
    @SerializedName("rectangle")
    public String rectangle;
}

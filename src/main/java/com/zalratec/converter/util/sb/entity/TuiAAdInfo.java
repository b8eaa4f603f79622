/*
 * Gson-mapped ad entry: image and activity URLs, an extra title and description, and two report
 * URLs for exposure and click, all strings under keys matching their field names.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TuiAAdInfo implements Serializable {
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("activityUrl")
    public String activityUrl;
    @SerializedName("extTitle")
    public String extTitle;
    @SerializedName("extDesc")
    public String extDesc;
    @SerializedName("reportExposureUrl")
    public String reportExposureUrl;
    @SerializedName("reportClickUrl")
    public String reportClickUrl;
}

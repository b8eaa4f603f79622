/*
 * Name and avatar image for one lucky entry, read by Gson or built in code.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LuckyInfo implements Serializable {
    @SerializedName("headImg")
    public String headImg;
    @SerializedName("name")
    public String name;


    /**
     * Arguments come headImg first, then name, the reverse of the assignment order.
     */
    public LuckyInfo(String headImg, String name) {
        this.name = name;
        this.headImg = headImg;
    }
}

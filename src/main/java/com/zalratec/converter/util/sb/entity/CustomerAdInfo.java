/*
 * Describes one ad entry with its type, position, ids, name, path and image, either read by Gson
 * or built through the constructor, which sets every field.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerAdInfo implements Serializable {
    /**
     * 0 ： cp
     * 1 ： gdt
     */
    @SerializedName("adType")
    public int adType;
    /**
     * Boxed, so an entry read without an id holds null.
     */
    @SerializedName("id")
    public Long id;
    @SerializedName("adPosition")
    public String adPosition;
    @SerializedName("adId")
    public String adId;
    @SerializedName("adName")
    public String adName;
    @SerializedName("adPath")
    public String adPath;
    @SerializedName("adImg")
    public String adImg;

    /**
     * The parameter order differs from the field order: adType comes last, after adImg, and a
     * swapped String argument would compile unnoticed.
     */
    public CustomerAdInfo(Long id, String adPosition, String adId, String adName, String adPath, String adImg, int adType) {
        this.id = id;
        this.adPosition = adPosition;
        this.adId = adId;
        this.adName = adName;
        this.adPath = adPath;
        this.adImg = adImg;
        this.adType = adType;
    }

}

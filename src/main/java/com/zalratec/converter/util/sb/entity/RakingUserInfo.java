/*
 * One ranking row with a position number, name, avatar and money string, read by Gson or built
 * through the constructor.
 */
package com.zalratec.converter.util.sb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RakingUserInfo implements Serializable {
    @SerializedName("number")
    public int number;
    @SerializedName("name")
    public String name;
    @SerializedName("headImg")
    public String headImg;
    @SerializedName("money")
    public String money;


    /**
     * Arguments follow the field order: number, name, headImg, money.
     */
    public RakingUserInfo(int number, String name, String headImg, String money) {
        this.number = number;
        this.name = name;
        this.headImg = headImg;
        this.money = money;
    }
}

/*
 * Holds one user's account and step-exercise profile as read from JSON by Gson, with each field
 * bound to a key through @SerializedName. The class is Serializable, so it can also go through
 * Java serialization. Primitive fields fall back to 0 or false when a key is missing, while boxed
 * and String fields fall back to null.
 */
package com.zalratec.converter.util.sb;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * The server key customerId lands in a field named id.
     */
    @SerializedName("customerId")
    public int id;
    @SerializedName("phone")
    public String phone;
    @SerializedName("noticeFlag")
    public boolean noticeFlag;//公告提示(发布更新公告)
    @SerializedName("verifyFlag")
    public boolean verifyFlag;//实名认证
    @SerializedName("noticeStampsFlag")
    public boolean noticeStampsFlag;//集章提示(基于赠送集章)

    @SerializedName("token")
    public String token;
    @SerializedName("totalSteps")
    public int totalSteps;//总步数
    @SerializedName("totalExerciseDays")
    public int totalExerciseDays;//总锻炼天数
    @SerializedName("dailyGoal")
    public int dailyGoal;//日目标
    @SerializedName("currentRoadLevel")
    public int currentRoadLevel;//当前所在路段等级
    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("gender")
    public String gender;
    /**
     * Boxed so that a missing age or weight stays null rather than becoming 0, which lets callers
     * tell an unknown value from zero.
     */
    @SerializedName("age")
    public Integer age;
    @SerializedName("weight")
    public Integer weight;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("lastLoginTime")
    public String lastLoginTime;
    @SerializedName("likeCount")
    public int likeCount;//总赞数
    @SerializedName("todayLikeCount")
    public int todayLikeCount;//今日点赞数
    /**
     * Distance and calorie totals stay as the text received, and nothing here parses them.
     */
    @SerializedName("totalKilometre")
    public String totalKilometre;//总公里数
    @SerializedName("totalCalorie")
    public String totalCalorie;//总热量
    @SerializedName("focus")
    public boolean isFocus;
    /**
     * Gson builds this class with its implicit no-argument constructor, so a missing key leaves
     * these counts at 0L.
     */
    @SerializedName("focusCount")
    public Long focusCount = 0L;
    @SerializedName("fansCount")
    public Long fansCount = 0L;
}

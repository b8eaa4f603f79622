/*
 * Tracks today's video watching and wing rewards, filled by Gson from JSON. The field initializers
 * supply defaults whenever a key is absent.
 */
package com.zalratec.converter.util.sb;

import com.google.gson.annotations.SerializedName;

public class VideoInfoResp {
    /**
     * 单次翅膀周期(秒)
     */
    @SerializedName("todayCycleSeconds")
    public Long todayCycleSeconds = 30L;
    /**
     * 今日最大翅膀周期
     */
    @SerializedName("todayMaxTimes")
    public Integer todayMaxTimes = 3600;
    /**
     * 今日看视频时长
     */
    @SerializedName("lookTime")
    public Long todayLookTime = 0L;
    /**
     * 今日普通视频数量
     */
    @SerializedName("normalVideoNumber")
    public Long todayNormalNumber = 0L;
    /**
     * 今日广告数量
     */
    @SerializedName("adNumber")
    public Long todayAdNumber = 0L;
    /**
     * 今日获得的翅膀
     */
    @SerializedName("todayWing")
    public Long todayWing= 0L;
    /**
     * 对应奖品需要的翅膀
     */
    @SerializedName("prizeWing")
    public Long prizeWing= 0L;
    /**
     * 当前请求时间，
     */
    public long lastLookTime = 0;
    /**
     * 和服务器已经同步数据
     */
    public boolean isSyn = false;
}

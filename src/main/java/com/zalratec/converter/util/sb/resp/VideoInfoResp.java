/*
 * Holds video stats for the current day. Gson maps the keys lookTime, normalVideoNumber and
 * adNumber onto todayLookTime, todayNormalNumber and todayAdNumber, so JSON keys and field names
 * differ. An object made with the no-argument constructor starts with a 30 second cycle, 3600
 * times per cycle and all counters at zero.
 */
package com.zalratec.converter.util.sb.resp;

import com.google.gson.annotations.SerializedName;

public class VideoInfoResp {

    @SerializedName(value = "todayCycleSeconds")
    public Long todayCycleSeconds = 30L;//周期内秒数
    @SerializedName(value = "todayMaxTimes")
    public Integer todayMaxTimes = 3600;//周期内多少次
    @SerializedName(value = "lookTime")
    public Long todayLookTime = 0L;//今日观看时长
    @SerializedName(value = "normalVideoNumber")
    public Long todayNormalNumber = 0L;//今日普通视频数
    @SerializedName(value = "adNumber")
    public Long todayAdNumber = 0L;//今日广告数
    @SerializedName(value = "todayWing")//今日钻石
    public Long todayWing = 0L;

    @SerializedName(value = "prizeWing")
    public Long prizeWing = 0L;//奖励钻石
    public long lastLookTime = 0L;//最后一次观看的时间


    public boolean isSyn = false;
}

package com.zalratec.converter.util.sb.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 聚宝游戏返回的数据
 */
public class JvBaoResultResp implements Serializable {
    /**
     * 任务执行状态
     */
    @SerializedName(value = "type")
    public int type;

    /**
     * url启动游戏链接
     */
    @SerializedName(value = "url")
    public String url;

    /**
     * 聚宝返回的任务ID
     */
    @SerializedName(value = "jumpId")
    public Long jumpId;
}

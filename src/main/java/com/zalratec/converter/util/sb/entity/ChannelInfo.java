package com.zalratec.converter.util.sb.entity;

import java.io.Serializable;

/**
 * 文 件 名: ChannelInfo
 * 描    述: 渠道参数
 */
public class ChannelInfo implements Serializable {
    /**
     * Nothing here is annotated, so field names are the JSON keys. Renaming one stops it from
     * being filled.
     */
    public String channel;
    /**
     * 传感器总开关
     */
    public boolean sim_status;
    /**
     * IOS是否走审核逻辑  true :走审核 false：上架
     */
    public boolean ios_status;
    /**
     * IOS版本号
     */
    public String ios_version;
    /**
     * 安卓是否走审核逻辑  true :走审核 false：上架
     */
    public boolean android_status;
    /**
     * 安卓版本号
     */
    public String android_version;

    /**
     * 小程序版本号
     */
    public String miniapp_version;
    /**
     * true:打开后台配置模式  false:打开预留的默认配置
     */
    public boolean usb_status;
    /**
     * 上报转化率
     */
    public int upload_rate;
    /**
     * 上报渠道开关，true打开,false 关闭
     */
    public boolean time_status;
    /**
     * Like the other booleans, time_status_ad reads false when its key is absent.
     */
    public boolean time_status_ad;
    /**
     * 上报活跃转化率
     */
    public int actice_callback_rate;
    /**
     * 是否开启广告功能接口
     */
    public boolean isCanGame;
    /**
     * 是否开启微信小程序
     */
    public boolean miniapp_status;

}

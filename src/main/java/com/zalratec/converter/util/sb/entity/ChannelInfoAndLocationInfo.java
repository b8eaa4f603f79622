package com.zalratec.converter.util.sb.entity;

import java.io.Serializable;

/**
 * 文 件 名: ChannelInfoAndLocationInfo
 * 描    述: 渠道以及地址信息
 */
public class ChannelInfoAndLocationInfo implements Serializable {
    /**
     * Either part stays null when the response omits it.
     */
    public ChannelInfo channel;
    public IPLocation ipLocation;
}

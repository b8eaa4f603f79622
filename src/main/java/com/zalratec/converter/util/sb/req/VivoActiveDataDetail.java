/*
 * Describes one conversion entry placed in VivoActiveDataRequest.dataList. Every field is a String
 * except cvTime, a boxed Long that stays null when no time is given.
 */
package com.zalratec.converter.util.sb.req;

public class VivoActiveDataDetail {
    /**
     * 用户标识类型
     */
    public String userIdType;

    /**
     * 用户标识
     */
    public String userId;

    /**
     * 事件类型
     */
    public String cvType;

    /**
     * 自定义Key
     */
    public String cvCustom;

    /**
     * 事件参数
     */
    public String cvParam;

    /**
     * 事件出现的时间( 时间戳 )
     */
    public Long cvTime;

    /**
     * 推广链接来源id(激活类型数据)
     */
    public String dlrSrc;

    /**
     * 请求id
     */
    public String requestId;

    /**
     * 广告创意id(激活类型数据)
     */
    public String creativeId;
}

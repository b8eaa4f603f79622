/*
 * Holds one data report made of fifteen public fields, each described by its own comment. Only
 * timestamp is a boxed Long, so it alone can be null. The int and long fields, such as channel,
 * adId and payAmount, read 0 when never set.
 */
package com.zalratec.converter.util.sb.req;

public class OppoActiveDataRequest {
    /**
     * 推广编码
     */
    public String ouId;

    /**
     * 媒体渠道
     */
    public int channel;

    /**
     * 数据类型
     */
    public int dataType;

    /**
     * 归因类型
     */
    public int ascribeType;

    /**
     * 时间戳
     */
    public Long timestamp;

    /**
     * 用户IP地址
     */
    public String clientIp;

    /**
     * IMEI
     */
    public String imei;

    /**
     * MAC地址
     */
    public String mac;

    /**
     * 虚拟广告位id
     */
    public long adId;

    /**
     * 应用包名
     */
    public String pkg;

    /**
     * 应用类型
     */
    public int appType;

    /**
     * 自定义类型
     */
    public int customType;

    /**
     * 支付金额
     */
    public long payAmount;

    /**
     * 事件类型
     */
    public int type;

    /**
     * 请求id
     */
    public String requestId;

}

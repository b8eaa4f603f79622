/*
 * Today's walk status: step count, diamond and red-packet amounts, three claim flags and the
 * step-to-diamond rate. newWingRed is a boxed Long and may be null, while the other numbers
 * default to 0.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class TodayWalkInfoResp implements Serializable {

    public int walk;//今日步数
    public Long newWingRed; //可兑换钻石
    public boolean isGetNewWingRed;//今日是否领取可兑换钻石
    public float newMoneyRed;//可兑换红包
    public boolean isGetNewMoneyRed;//今日是否领取可兑换红包
    public float walkWingRate;//步数兑换钻石比例
    public boolean isGetTodayWalkRed;//今日是否领取今日步数红包
}

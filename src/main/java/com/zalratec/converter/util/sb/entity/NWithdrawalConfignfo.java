/*
 * Withdrawal option with an id, amount, limits, per-category counters and display flags. Options
 * sort ascending by the numeric value of money, parsed as a float on each side, not by its text.
 */
package com.zalratec.converter.util.sb.entity;

import java.io.Serializable;

public class NWithdrawalConfignfo implements Serializable, Comparable<NWithdrawalConfignfo> {

    public int id;
    public String money;
    public int count;
    public String desc;
    public int is_need_verify;//是否需要实名
    public int withdraw_type;    //		提现类型
    public int withdraw_count;	//		可提现总额
    public int platform;	//		提现平台
    public int todayWithdrawCount;	//		每日提现总数
    public int totalWithdrawCount;	//		累计提现总数
    public int withdraw_time_cate;	//		每日和累计的时间类型
    public int is_show;          //是否在前端提现页显示

    public int jubaoContinueCount;//举报视频连续天数
    public int searchContinueCount;//搜索视频连续天数
    public int gameContinueCount;//游戏连续天数
    public int jubaoTotalCount;//举报视频连续总数
    public int searchTotalCount;//搜索视频总数
    public int gameTotalCount;//游戏总数

    public int withdraw_cate;    // 提现类别
    public int withdraw_time;

    public boolean isSelect = false;


    @Override
    public int compareTo(NWithdrawalConfignfo o) {
        // Example: money "10" against "5" gives 10 - 5 > 0, so 1, where text order would put "10"
        // first. A null or non-numeric money makes parseFloat throw.
        return Float.parseFloat(this.money) - Float.parseFloat(o.money) > 0 ? 1 : Float.parseFloat(this.money) - Float.parseFloat(o.money) < 0 ? -1 : 0;
    }
}

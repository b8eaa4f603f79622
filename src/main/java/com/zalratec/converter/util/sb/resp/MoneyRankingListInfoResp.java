/*
 * Wraps a list of RakingUserInfo entries for a ranking reply.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.RakingUserInfo;

import java.io.Serializable;
import java.util.List;

public class MoneyRankingListInfoResp implements Serializable {
    public List<RakingUserInfo> list;
}

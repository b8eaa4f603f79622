/*
 * Wraps a list of FriendGameIncomeRecordInfo entries for a single reply.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.FriendGameIncomeRecordInfo;

import java.io.Serializable;
import java.util.List;

public class FriendGameIncomeRecordInfoResp implements Serializable {
    public List<FriendGameIncomeRecordInfo> list;
}

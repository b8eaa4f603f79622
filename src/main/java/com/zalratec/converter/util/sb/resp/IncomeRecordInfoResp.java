/*
 * Wraps a list of IncomeRecordInfo entries returned in one reply.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.IncomeRecordInfo;

import java.io.Serializable;
import java.util.List;

public class IncomeRecordInfoResp implements Serializable {
    public List<IncomeRecordInfo> list;
}

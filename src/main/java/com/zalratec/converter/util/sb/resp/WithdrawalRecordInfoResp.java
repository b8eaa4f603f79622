/*
 * Wraps a list of WithdrawalRecordInfo entries returned in one reply.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.WithdrawalRecordInfo;

import java.io.Serializable;
import java.util.List;

public class WithdrawalRecordInfoResp implements Serializable {
    public List<WithdrawalRecordInfo> list;
}

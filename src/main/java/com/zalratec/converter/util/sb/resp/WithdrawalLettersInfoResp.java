/*
 * Wraps a list of WithdrawalReportInfo entries returned in one reply.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.WithdrawalReportInfo;

import java.io.Serializable;
import java.util.List;

public class WithdrawalLettersInfoResp implements Serializable {
    public List<WithdrawalReportInfo> list;

}

/*
 * Wraps a list of WingLogInfo entries returned in one reply.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.WingLogInfo;

import java.io.Serializable;
import java.util.List;

public class WingLogRecordInfoResp implements Serializable {
    public List<WingLogInfo> list;
}

/*
 * Wraps a list of MakeVideoInfo entries.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.MakeVideoInfo;

import java.util.List;

public class VideoWelfareInfoResp {
    public List<MakeVideoInfo> list;
}

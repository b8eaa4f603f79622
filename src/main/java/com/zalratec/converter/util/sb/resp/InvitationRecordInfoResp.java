/*
 * Wraps a list of InvitationRecordInfo entries from one reply.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.InvitationRecordInfo;

import java.io.Serializable;
import java.util.List;

public class InvitationRecordInfoResp implements Serializable {
    public List<InvitationRecordInfo> list;
}

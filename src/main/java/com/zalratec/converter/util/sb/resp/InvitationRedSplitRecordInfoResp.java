/*
 * Wraps a list of InvitationInfo entries in one reply.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.InvitationInfo;

import java.io.Serializable;
import java.util.List;

public class InvitationRedSplitRecordInfoResp implements Serializable {
    public List<InvitationInfo> list;
}

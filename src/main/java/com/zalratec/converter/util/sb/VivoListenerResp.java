/*
 * Plain Serializable record of advertiser, creative and request ids with Integer status flags,
 * which stay null when unset so that absent differs from 0.
 */
package com.zalratec.converter.util.sb;

import java.io.Serializable;

public class VivoListenerResp implements Serializable {
    public String advertiserId;
    public String creativeid;
    public String mediaType;
    public String requestid;
    public Integer isActive;
    public Integer isRegister;
    public Integer isPay;
    public Integer isNextDay;
    public Long id;
}

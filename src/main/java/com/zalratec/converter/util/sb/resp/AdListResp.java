/*
 * Wraps a list of CustomerAdInfo entries returned for an ad request.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.CustomerAdInfo;

import java.util.List;

public class AdListResp {
    public List<CustomerAdInfo> list;
}

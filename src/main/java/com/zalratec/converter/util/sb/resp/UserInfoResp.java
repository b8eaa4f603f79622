/*
 * Wraps one UserInfo object in its info field.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.UserInfo;

import java.io.Serializable;

public class UserInfoResp implements Serializable {
    public UserInfo info;
}

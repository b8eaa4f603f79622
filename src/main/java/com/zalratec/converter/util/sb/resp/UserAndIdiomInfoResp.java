/*
 * Wraps a UserInfoResp, which in turn wraps a UserInfo.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class UserAndIdiomInfoResp implements Serializable {

    public UserInfoResp userInfoResp;

}

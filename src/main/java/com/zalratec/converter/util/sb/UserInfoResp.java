/*
 * Wraps the UserInfo that a response carries under the key info.
 */
package com.zalratec.converter.util.sb;

import java.io.Serializable;

public class UserInfoResp implements Serializable {
    public UserInfo info;
}

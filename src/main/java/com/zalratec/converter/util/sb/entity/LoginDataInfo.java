/*
 * Pairs a login token with the user's UserInfo profile.
 */
package com.zalratec.converter.util.sb.entity;

import java.io.Serializable;

public class LoginDataInfo implements Serializable {
    public String token;
    public UserInfo info;
}

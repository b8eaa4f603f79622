/*
 * Reply type holding a single string field.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class WithdrawalResp implements Serializable {
    public String t;
}

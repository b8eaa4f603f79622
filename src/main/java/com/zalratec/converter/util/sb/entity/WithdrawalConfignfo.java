/*
 * Withdrawal choice with a string id and money, an int gold and a selection flag that starts
 * false.
 */
package com.zalratec.converter.util.sb.entity;

import java.io.Serializable;

public class WithdrawalConfignfo implements Serializable {
    public String id;
    public String money;
    public int gold;
    public boolean isSelect = false;
}

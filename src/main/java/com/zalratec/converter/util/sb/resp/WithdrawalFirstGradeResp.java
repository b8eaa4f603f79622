/*
 * Holds a single float money value read from the key money.
 */
package com.zalratec.converter.util.sb.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawalFirstGradeResp implements Serializable {
    @SerializedName(value = "money")
    public float money;

}

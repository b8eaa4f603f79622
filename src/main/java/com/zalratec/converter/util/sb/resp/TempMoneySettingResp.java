/*
 * Holds a single float money amount.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class TempMoneySettingResp implements Serializable {
    public float money;
}

/*
 * Red packet award reply; level is an int and levelPercent a double, while percent, both money
 * fields, gold and step arrive as strings.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class RedPacketAwardResp implements Serializable {
    public int level;
    public double levelPercent;
    public String percent;
    public String curMoney;
    public String totalMoney;
    public String gold;
    public String step;
}

/*
 * Red packet reply with a float money amount and a task_version string.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class RedPacketResp implements Serializable {
    public float money;
    public String task_version;

}

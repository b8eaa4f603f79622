/*
 * Sends an int step and a task_version string; the snake_case name matches the field of the same
 * name in RedPacketResp.
 */
package com.zalratec.converter.util.sb.req;

public class RedPacketRequest {
    public int step;
    public String task_version;
}

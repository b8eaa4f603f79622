/*
 * Carries two int fields, checkpoint and checkpointId, both 0 until set.
 */
package com.zalratec.converter.util.sb.req;

public class IdiomRequest {
    public int checkpoint;
    public int checkpointId;

}

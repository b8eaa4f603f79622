/*
 * Reports three long counters (look time, normal video number and ad number), each 0 by default.
 */
package com.zalratec.converter.util.sb.req;

public class UploadVideoInfoRequest {
    public long lookTime;
    public long normalVideoNumber;
    public long adNumber;

}

/*
 * Holds an upload flag and a date tag.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class CallbackDeviceResp implements Serializable {
    public boolean isUpload;
    public String dateTag;

    @Override
    public String toString() {
        // For isUpload true and tag x this builds CallbackDeviceResp{isUpload=true, dateTag='x'};
        // a null tag prints as 'null'.
        return "CallbackDeviceResp{" +
                "isUpload=" + isUpload +
                ", dateTag='" + dateTag + '\'' +
                '}';
    }
}

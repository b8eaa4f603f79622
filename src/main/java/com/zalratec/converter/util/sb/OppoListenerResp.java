/*
 * Carries an id, a request id, an ad id and four Integer status flags as public boxed fields that
 * may be null.
 */
package com.zalratec.converter.util.sb;

import java.io.Serializable;

public class OppoListenerResp  implements Serializable {

    public Long    id;
    public Integer isRegister;
    public Integer isPay;
    public Integer isActive;
    public Integer isNextDay;
    public String requestid;
    public String adId;
}

/*
 * Wraps a list of WithdrawalConfignfo entries returned in one reply.
 */
package com.zalratec.converter.util.sb.resp;

import com.zalratec.converter.util.sb.entity.WithdrawalConfignfo;

import java.io.Serializable;
import java.util.List;

public class WithdrawalConfignfoResp implements Serializable {
    public List<WithdrawalConfignfo> list;


}

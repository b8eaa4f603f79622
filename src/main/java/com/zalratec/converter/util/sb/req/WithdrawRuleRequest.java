/*
 * Carries a single string, platforms, for a withdraw rule request.
 */
package com.zalratec.converter.util.sb.req;

public class WithdrawRuleRequest {
    public String platforms;
}

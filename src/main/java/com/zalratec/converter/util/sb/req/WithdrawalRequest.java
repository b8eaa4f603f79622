/*
 * Holds four strings for a withdrawal: an id, an account, a true name and a type.
 */
package com.zalratec.converter.util.sb.req;

public class WithdrawalRequest {
    public String id;
    public String account;
    public String trueName;
    public String type;
}

/*
 * Same two int paging fields as CommonPageRequest, kept in a type of its own.
 */
package com.zalratec.converter.util.sb.req;

public class IncomeRecorderRequest {
    public int page;
    public int pagesize;
}

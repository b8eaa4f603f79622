/*
 * Same page and pagesize int pair as CommonPageRequest, in its own type.
 */
package com.zalratec.converter.util.sb.req;

public class MoneyRankingListRequest {
    public int page;
    public int pagesize;

}

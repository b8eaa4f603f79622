/*
 * Paging body; page and pagesize are plain ints, so both are 0 until the caller sets them.
 */
package com.zalratec.converter.util.sb.req;

public class CommonPageRequest {
    public int page;
    public int pagesize;
}

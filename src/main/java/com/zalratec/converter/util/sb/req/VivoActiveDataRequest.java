/*
 * Batch of conversion entries; four string fields name the source, type, package and page, and
 * dataList holds the VivoActiveDataDetail items.
 */
package com.zalratec.converter.util.sb.req;

import java.util.List;

public class VivoActiveDataRequest {
    /**
     * 数据来源标识
     */
    public String srcId;

    /**
     * 监测数据类型
     */
    public String srcType;

    /**
     * app包名
     */
    public String pkgName;

    /**
     * 首包渠道链接来源的app页面
     */
    public String pageUrl;

    /**
     * 批量上传的转化数据，数组每个元素为一条转化数据。
     */
    public List<VivoActiveDataDetail> dataList;
}

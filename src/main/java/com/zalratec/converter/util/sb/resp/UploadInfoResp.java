/*
 * Holds an image upload token and domain, both strings.
 */
package com.zalratec.converter.util.sb.resp;

import java.io.Serializable;

public class UploadInfoResp implements Serializable {

    public String token;//上传图片token
    public String domain;//上传图片域名
}

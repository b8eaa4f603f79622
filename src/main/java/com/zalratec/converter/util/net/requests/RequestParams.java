/*
 * Mutable holder for a URL plus three maps: request parameters, multipart parts and headers.
 * CommonRequest reads it to build each kind of request.
 */
package com.zalratec.converter.util.net.requests;

import java.util.HashMap;

/**
 * 请求参数的封装
 */
public final class RequestParams {

    //网络请求url
    private String url;

    //网络请求的参数Map
    private HashMap<String, Object> params = new HashMap<>();
    //文件Map集合
    private HashMap<String, Object> fileParams = new HashMap<>();
    //网络请求的头的Map
    private HashMap<String, String> headers = new HashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    public void addParams(String key, Object value) {
        params.put(key, value);
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void addHeaders(String key, String value) {
        headers.put(key, value);
    }

    public HashMap<String, Object> getFileParams() {
        return fileParams;
    }

    /**
     * Values should be File or String; CommonRequest skips any other type in multipart bodies.
     */
    public void addFileParams(String key, Object value) {
        fileParams.put(key, value);
    }

}

/*
 * Pairs a url with an int image resource id, both set by the only constructor.
 */
package com.zalratec.converter.util.sb.entity;

import java.io.Serializable;

public class RedResultAD implements Serializable {

    public String url;
    public int imgResource;

    public RedResultAD(String url, int imgResource) {
        this.url = url;
        this.imgResource = imgResource;
    }
}

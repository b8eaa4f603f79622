/*
 * Groups FileModel entries under one directory and an int type.
 */
package com.zalratec.converter.util.sb.entity;

import java.util.List;

public class WxModel {
    public String dir;
    public int type;
    /**
     * Starts at 0, and the constructor does not sum the files into it.
     */
    public long totalSize = 0;
    public List<FileModel> files;


    public WxModel(String dir, int type, List<FileModel> files) {
        this.dir = dir;
        this.type = type;
        this.files = files;

    }
}

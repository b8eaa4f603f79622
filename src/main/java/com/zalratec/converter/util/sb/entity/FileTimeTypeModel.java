/*
 * Header row for a group of files sharing one time bucket, with a title, resource id, total size,
 * an int fileSize and an expanded flag. The constructors differ only in how many of these they
 * fill, and those taking isSelect pass it to the superclass.
 */
package com.zalratec.converter.util.sb.entity;

public class FileTimeTypeModel extends BaseModel {

    //时间类型
    private int timeType;
    //头标题名字
    private String titleName;

    private int resId;

    private long totalSize;
    private int fileSize;
    /**
     * Starts true. Only the six-argument constructor can set it at creation; otherwise setExpand
     * changes it.
     */
    private boolean isExpand = true;

    public FileTimeTypeModel(int timeType) {
        this.timeType = timeType;
    }

    public FileTimeTypeModel(int timeType, boolean isSelect) {
        super(isSelect);
        this.timeType = timeType;
    }

    public FileTimeTypeModel(int timeType, boolean isSelect, long totalSize) {
        super(isSelect);
        this.timeType = timeType;
        this.totalSize = totalSize;
    }

    public FileTimeTypeModel(int timeType, boolean isSelect, long totalSize, int fileSize) {
        super(isSelect);
        this.timeType = timeType;
        this.totalSize = totalSize;
        this.fileSize = fileSize;
    }

    public FileTimeTypeModel(String titleName, int timeType, boolean isSelect, long totalSize, int resId, boolean isExpand) {
        super(isSelect);
        this.titleName = titleName;
        this.isExpand = isExpand;
        this.resId = resId;
        this.timeType = timeType;
        this.totalSize = totalSize;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    /**
     * There is no setter, so only the four-argument constructor assigns fileSize; the other
     * constructors leave it at 0.
     */
    public int getFileSize() {
        return fileSize;
    }


    @Override
    public int compareTo(Object o) {
        // Every pair compares equal, so a stable sort such as Collections.sort keeps headers in
        // their given order.
        return 0;
    }
}

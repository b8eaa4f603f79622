/*
 * Describes one file found by a scan: its path, name, size, icon, thumbnail, scan and file type
 * codes, and a time bucket. setCreateTime is the only place timeType is assigned. A model built by
 * either constructor therefore reports 0, which is none of the TYPE_TIME constants, until that
 * setter runs.
 */
package com.zalratec.converter.util.sb.entity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class FileModel extends BaseModel {
    private String path;
    //文件名称
    private String fileName;
    //文件大小
    private long totalSpace;
    //创建时间
    private long createTime;
    //时间类型
    private int timeType;

    /**
     * transient keeps the drawable out of Java serialization of this model.
     */
    private transient Drawable icon;
    //扫描的状态
    private int scanType;
    private int fileType;
    private Bitmap thumpBitmap;

    public Bitmap getThumpBitmap() {
        return thumpBitmap;
    }

    public void setThumpBitmap(Bitmap thumpBitmap) {
        this.thumpBitmap = thumpBitmap;
    }

    public static final int TYPE_TIME_WEEK = 1;
    public static final int TYPE_TIME_MONTH = 2;
    public static final int TYPE_TIME_YEAR = 3;
    public static final int TYPE_TIME_MORE = 4;


    /**
     * 86,400,000 ms per day. As an int it still holds 7 days (604,800,000), but the 30- and
     * 365-day limits need the L suffix because 30 days already exceeds the int maximum.
     */
    private final int DAY_TIME = 24 * 60 * 60 * 1000;

    public FileModel() {
    }

    public FileModel(String path, long fileSize) {
        this.path = path;
        this.totalSpace = fileSize;
    }

    private boolean isShow = true;
    private boolean isListFiles = false;
    /**
     * Starts empty. getFiles returns this same list, so callers that add to it change the model.
     */
    private ArrayList<String> files = new ArrayList<>();

    public boolean isListFiles() {
        return isListFiles;
    }

    public void setListFiles(boolean listFiles) {
        isListFiles = listFiles;
    }

    public ArrayList<String> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<String> files) {
        this.files = files;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public int getFileType() {
        return fileType;
    }


    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getTimeType() {
        return timeType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;

        // The age is measured from the moment of the call, so setting the same createTime later
        // can move it into an older bucket. A createTime in the future gives a negative age and
        // lands in TYPE_TIME_WEEK.
        long timeDis = System.currentTimeMillis() - createTime;
        if (timeDis <= 7 * DAY_TIME) {
            timeType = TYPE_TIME_WEEK;
        } else if (timeDis <= 30L * DAY_TIME) {
            timeType = TYPE_TIME_MONTH;
        } else if (timeDis <= 365L * DAY_TIME) {
            timeType = TYPE_TIME_YEAR;
        } else {
            timeType = TYPE_TIME_MORE;
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }


    /**
     * Larger files sort first: 1 when the other file is larger, -1 when it is smaller, and 0 for
     * equal sizes and for arguments that are not a FileModel.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof FileModel) {
            FileModel other = (FileModel) o;
            if (other.getTotalSpace() > this.getTotalSpace()) {
                return 1;
            } else {
                // Example: this at 500 and other at 200 gives -1, so this sorts ahead of other.
                return other.getTotalSpace() < this.getTotalSpace() ? -1 : 0;
            }
        }
        return 0;
    }

}

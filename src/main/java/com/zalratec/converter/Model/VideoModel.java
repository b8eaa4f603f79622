/*
 * A plain holder: every field starts null, and each setter stores its argument as given, with no
 * checks.
 */
package com.zalratec.converter.Model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One video or GIF file as the lists show it. duration, size and date are display text, not
 * numbers; date is what Utils.simpleDateFormat wrote, so the creation lists can parse it back.
 */
public class VideoModel {

    /**
     * These fields are package-private, so other Model classes can read them directly; code
     * elsewhere uses the accessors.
     */
    String videoName, videoPath, duration, size, date;
    /**
     * videoFile and videoPath are set separately, and nothing here keeps them pointing at the same
     * file.
     */
    File videoFile;
    Bitmap thumbNail;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    public void setThumbNail(Bitmap thumbNail) {
        this.thumbNail = thumbNail;
    }
}

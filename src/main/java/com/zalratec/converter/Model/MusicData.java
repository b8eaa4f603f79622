/*
 * Mutable record for one audio track, holding a numeric id and duration as longs and its title,
 * data, display name, size, date and duration as strings. There is no explicit constructor, so
 * strings that have not been set are null and longs that have not been set are 0. The track_
 * fields are public and can be written either directly or through setters, while the other three
 * go only through setters.
 */
package com.zalratec.converter.Model;

public class MusicData {

    /**
     * These are text values kept beside the numeric track fields. Nothing here keeps duration and
     * track_duration consistent with each other.
     */
    String size, date, duration;
    public long track_Id;
    public String track_Title, track_data, track_displayName;
    public long track_duration;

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getTrack_Id() {
        return track_Id;
    }

    public void setTrack_Id(long track_Id) {
        this.track_Id = track_Id;
    }

    public long getTrack_duration() {
        return track_duration;
    }

    public void setTrack_duration(long track_duration) {
        this.track_duration = track_duration;
    }

    public String getTrack_Title() {
        return track_Title;
    }

    public void setTrack_Title(String track_Title) {
        this.track_Title = track_Title;
    }

    public String getTrack_data() {
        return track_data;
    }

    public void setTrack_data(String track_data) {
        this.track_data = track_data;
    }

    public String getTrack_displayName() {
        return track_displayName;
    }

    public void setTrack_displayName(String track_displayName) {
        this.track_displayName = track_displayName;
    }


}

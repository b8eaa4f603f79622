// Stand-in for mobile-ffmpeg's Statistics: the output time read from ffmpeg's progress report.
package com.arthenica.mobileffmpeg;

public class Statistics {

    /**
     * Only the time is kept, while mobile-ffmpeg's Statistics also holds the frame number, size,
     * bitrate and speed.
     */
    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** Output time in milliseconds. */
    public int getTime() {
        return time;
    }
}

// Stand-in for mobile-ffmpeg's Level: ffmpeg log levels.
package com.arthenica.mobileffmpeg;

public enum Level {

    /**
     * Only the debug level is defined, while mobile-ffmpeg's Level lists every ffmpeg log level.
     */
    AV_LOG_DEBUG(48);

    final int value;

    Level(int value) {
        this.value = value;
    }
}

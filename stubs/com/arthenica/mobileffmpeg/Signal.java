// Stand-in for mobile-ffmpeg's Signal: signals the library can be told to ignore.
package com.arthenica.mobileffmpeg;

public enum Signal {

    /**
     * Only SIGXCPU is defined, while mobile-ffmpeg's Signal also has SIGINT, SIGQUIT, SIGPIPE and
     * SIGTERM.
     */
    SIGXCPU
}

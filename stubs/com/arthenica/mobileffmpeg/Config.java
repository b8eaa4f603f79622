// Stand-in for mobile-ffmpeg's Config: statistics callback, log level and the last run's output
// for the ffmpeg program that FFmpeg runs.
package com.arthenica.mobileffmpeg;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Config {

    static final String TAG = "mobile-ffmpeg";

    static volatile StatisticsCallback statisticsCallback;
    static volatile Statistics lastReceivedStatistics;
    static volatile String lastCommandOutput = "";
    static volatile Level logLevel;
    static final Set<Signal> ignoredSignals = ConcurrentHashMap.newKeySet();

    public static void enableStatisticsCallback(StatisticsCallback newStatisticsCallback) {
        statisticsCallback = newStatisticsCallback;
    }

    public static void resetStatistics() {
        lastReceivedStatistics = null;
    }

    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, TAG, lastCommandOutput);
    }

    /** Recorded only: ffmpeg runs as its own process, which does not get the app's signals. */
    public static void ignoreSignal(Signal signal) {
        ignoredSignals.add(signal);
    }

    public static void setLogLevel(Level level) {
        logLevel = level;
    }

    /** The ffmpeg program cannot open the device's cameras, so none is listed. */
    public static List<String> getSupportedCameraIds(Context context) {
        return new ArrayList<>();
    }

    static void statistics(Statistics statistics) {
        lastReceivedStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            try {
                callback.apply(statistics);
            } catch (Exception e) {
                Log.e(TAG, "Exception thrown inside statistics callback.", e);
            }
        }
    }
}

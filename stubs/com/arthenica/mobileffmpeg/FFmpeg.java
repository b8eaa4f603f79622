// Stand-in for mobile-ffmpeg's FFmpeg: runs Debian's ffmpeg program (/usr/bin/ffmpeg, or the
// "ffmpeg.path" system property) with the given arguments.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Unlike mobile-ffmpeg, which runs ffmpeg inside the app process through its native library, each
 * execution here starts a separate ffmpeg process and adds its own reporting options ahead of the
 * caller's arguments.
 */
public class FFmpeg {

    private static final int RETURN_CODE_CANCEL = 255;

    private static final String PROGRAM = System.getProperty("ffmpeg.path", "/usr/bin/ffmpeg");
    private static final AtomicLong executionIdCounter = new AtomicLong();
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();

    /**
     * Runs ffmpeg on a background thread. Only reporting options are put before the arguments:
     * no stdin, progress as key=value lines on stdout, and the log level if one was set.
     */
    public static long executeAsync(final String[] arguments, final ExecuteCallback executeCallback) {
        final long executionId = executionIdCounter.incrementAndGet();
        new Thread(() -> {
            int returnCode = execute(executionId, arguments);
            if (executeCallback != null) {
                try {
                    executeCallback.apply(executionId, returnCode);
                } catch (Exception e) {
                    Log.e(Config.TAG, "Exception thrown inside execute callback.", e);
                }
            }
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }

    public static void cancel(long executionId) {
        cancelled.add(executionId);
        Process process = running.get(executionId);
        if (process != null) {
            process.destroy();
        }
    }

    public static void cancel() {
        for (Long executionId : running.keySet()) {
            cancel(executionId);
        }
    }

    private static int execute(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList(PROGRAM, "-nostdin", "-nostats", "-progress", "pipe:1"));
        Level level = Config.logLevel;
        if (level != null) {
            command.add("-loglevel");
            command.add(String.valueOf(level.value));
        }
        command.addAll(Arrays.asList(arguments));
        StringBuffer output = new StringBuffer();
        int returnCode;
        try {
            Process process = new ProcessBuilder(command).start();
            process.getOutputStream().close();
            running.put(executionId, process);
            if (cancelled.contains(executionId)) {
                process.destroy();
            }
            Thread logReader = new Thread(() -> drain(process.getErrorStream(), output));
            logReader.start();
            readProgress(process.getInputStream());
            returnCode = process.waitFor();
            logReader.join();
        } catch (IOException e) {
            Log.e(Config.TAG, "Cannot run " + PROGRAM, e);
            output.append(e).append('\n');
            returnCode = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            returnCode = RETURN_CODE_CANCEL;
        } finally {
            running.remove(executionId);
        }
        if (cancelled.remove(executionId)) {
            returnCode = RETURN_CODE_CANCEL;
        }
        Config.lastCommandOutput = output.toString();
        return returnCode;
    }

    private static void readProgress(InputStream stream) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // out_time_ms holds microseconds, like out_time_us.
                if (line.startsWith("out_time_ms=")) {
                    try {
                        long micros = Long.parseLong(line.substring("out_time_ms=".length()).trim());
                        Config.statistics(new Statistics((int) (micros / 1000)));
                    } catch (NumberFormatException ignored) {
                        // N/A before the first frame
                    }
                }
            }
        } catch (IOException ignored) {
            // the process was stopped
        }
    }

    private static void drain(InputStream stream, StringBuffer output) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
        } catch (IOException ignored) {
            // the process was stopped
        }
    }
}

/*
 * Serves MediaStore queries from static row lists that tests fill, so the app's media lookups see
 * only what a test registered. A query waits on the latch in slow if one is set, then picks AUDIOS
 * or VIDEOS from the uri's path segments and copies each row into a MatrixCursor with the asked
 * columns. Every cursor it returns is kept in CURSORS. The lists and the latch are static, so
 * whatever one test adds stays until something clears it.
 */
package com.zalratec.converter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The phone's media provider: answers MediaStore queries with the rows a test registers. */
public class MediaProvider extends ContentProvider {
    /**
     * Rows answered for uris with a "video" path segment. AUDIOS answers uris with an "audio"
     * segment.
     */
    static final List<Map<String, Object>> VIDEOS = new ArrayList<>();
    static final List<Map<String, Object>> AUDIOS = new ArrayList<>();
    /** Every cursor handed out, to see that the app closes them. */
    static final List<Cursor> CURSORS = new ArrayList<>();
    /** While set, queries wait for it, as on a slow phone. */
    static volatile CountDownLatch slow;

    /**
     * Builds one row keyed by MediaStore column names. The LinkedHashMap keeps the insertion
     * order, which is also the column order when a query passes no projection. DISPLAY_NAME is the
     * last name in the path, so "/sdcard/Movies/a.mp4" gives "a.mp4".
     */
    static Map<String, Object> row(long id, String title, String path, long durationMs, long size) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.TITLE, title);
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, new java.io.File(path).getName());
        row.put(MediaStore.MediaColumns.DURATION, durationMs);
        row.put(MediaStore.MediaColumns.SIZE, size);
        return row;
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded, since it needs no setup.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // Each query blocks until the latch counts down to zero. An interrupt fails the test
            // with an AssertionError instead of returning a partial cursor.
            if (slow != null) slow.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Audio is tested first, so a uri with both segments gets AUDIOS. A uri with neither gets
        // an empty cursor.
        List<Map<String, Object>> rows = uri.getPathSegments().contains("audio") ? AUDIOS
                : uri.getPathSegments().contains("video") ? VIDEOS : new ArrayList<>();
        // With a null projection, the six columns are taken from a throwaway row, in row()'s
        // order.
        String[] columns = projection != null ? projection : row(0, "", "", 0, 0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            // An asked column that no row holds comes back as null in every row.
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        CURSORS.add(cursor);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The provider is read-only: insert, delete and update change nothing and report null or 0.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

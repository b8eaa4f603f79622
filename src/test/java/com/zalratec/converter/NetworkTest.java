/*
 * Drives CommonOkHttpClient against a local MockWebServer. Each test queues responses, starts the
 * server, and calls get or downloadFile with a DisposeDataHandle wrapping Lookup. Lookup appends
 * every callback's outcome to results: a parsed city, a failure reason, "done/total" progress
 * strings or the saved File. The server hands out queued responses in order, so each call takes
 * the next one. A test then waits until results holds what it needs and checks it.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalratec.converter.util.net.clients.CommonOkHttpClient;
import com.zalratec.converter.util.net.exceptions.NetWorkException;
import com.zalratec.converter.util.net.listeners.DownloadFileListener;
import com.zalratec.converter.util.net.requests.RequestParams;
import com.zalratec.converter.util.net.responses.DisposeDataHandle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The client of the start's city lookup (VideoApp.getip): its GET and download answers. */
public class NetworkTest extends AppTestBase {
    /**
     * A fresh server per test, because JUnit builds a new instance for each test method. It is
     * shut down after each one.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object> results = new ArrayList<>();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Listens as getip does: parses the answer as JSON and reads "city". */
    private class Lookup implements DownloadFileListener {
        @Override
        public void onSuccess(Object file, String json) throws org.json.JSONException {
            // A non-null file means a download finished, and the File itself is recorded.
            // Otherwise the body is parsed, and a body that isn't JSON throws out of this
            // callback; the test expects that case to end as a failure with code 5.
            results.add(file != null ? file : new JSONObject(json).getString("city"));
        }

        @Override
        public void onFailure(Object reason) {
            results.add(reason);
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSizeProgress(long downLoadSize, long totalSize) {
            // Recorded as "done/total", for example "2048/5000", for the download test to read
            // back.
            results.add(downLoadSize + "/" + totalSize);
        }
    }

    /**
     * Sends one GET to /v3/ip with key set to value and returns the first callback outcome. The
     * server-side check on key proves the client encoded the value whole: "a&b=c #d?" must arrive
     * as one parameter, not be split at & or cut at #.
     */
    private Object get(String value) throws Exception {
        results.clear();
        RequestParams params = new RequestParams();
        params.setUrl(server.url("/v3/ip").toString());
        params.addParams("key", value);
        CommonOkHttpClient.getInstance().get(params, new DisposeDataHandle(new Lookup()));
        assertEquals(value, server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("key"));
        waitFor("the answer", () -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void getSendsValuesWholeAndOnlyAGoodAnswerSucceeds() throws Exception {
        // The four get calls below take these responses in order: good JSON, a 200 that isn't
        // JSON, a 500 carrying valid JSON, and an empty 200.
        server.enqueue(new MockResponse().setBody("{\"city\":\"Lyon\"}"));
        server.enqueue(new MockResponse().setBody("not json"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"city\":\"Lyon\"}"));
        server.enqueue(new MockResponse().setBody(""));
        server.start();
        assertEquals("Lyon", get("a&b=c #d?"));
        // A body that fails to parse gives code 5, while the error status and the empty body both
        // give 3. A 500 therefore fails even though its body would parse.
        assertEquals(5, ((NetWorkException) get("k")).code);
        assertEquals(3, ((NetWorkException) get("k")).code);
        assertEquals(3, ((NetWorkException) get("k")).code);
    }

    @Test
    public void downloadWritesTheBodyAndAnErrorStatusWritesNothing() throws Exception {
        // A 5000-byte body for the first round, then a 404 for the second.
        server.enqueue(new MockResponse().setBody("x".repeat(5000)));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        server.start();
        File saved = new File(app.getFilesDir(), "dl/song.mp3");
        // Both rounds use the same params and target file, so the second round shows that an error
        // status writes nothing there.
        for (int i = 0; i < 2; i++) {
            results.clear();
            RequestParams params = new RequestParams();
            params.setUrl(server.url("/song.mp3").toString());
            CommonOkHttpClient.getInstance().downloadFile(params,
                    new DisposeDataHandle.Builder().mCommonResponseListener(new Lookup()).filePath(saved.getPath()).build());
            // Progress entries are Strings, so the wait ends only at the File or at a failure
            // reason.
            waitFor("the download", () -> results.stream().anyMatch(r -> !(r instanceof String)));
            if (i == 0) {
                // progress as bytes so far of all bytes, then the file
                int last = results.size() - 1;
                assertEquals(saved, results.get(last));
                assertEquals("5000/5000", results.get(last - 1));
                // Every progress entry before the file, including the last, reports the full total
                // of 5000.
                results.subList(0, last).forEach(size -> assertTrue(size.toString().endsWith("/5000")));
                assertEquals(5000, saved.length());
                // The file is removed here so that the final exists() check can only be false if
                // the 404 round wrote nothing.
                assertTrue(saved.delete());
            }
        }
        // The 404's failure is the first entry of the second round, so no progress was reported
        // before it.
        assertEquals(3, ((NetWorkException) results.get(0)).code);
        assertFalse(saved.exists());
    }
}

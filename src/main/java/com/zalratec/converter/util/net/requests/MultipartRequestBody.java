/*
 * Hands content type and length to the wrapped body. In writeTo, the wrapped body's bytes pass
 * through a counting sink that turns the running total into a percentage. onWritten drops repeated
 * values and posts each new one to the main thread. The writing happens on OkHttp's calling
 * thread, while the listener is reached only through the handler.
 */
package com.zalratec.converter.util.net.requests;

import android.os.Handler;
import android.os.Looper;

import com.zalratec.converter.util.net.listeners.CommonResponseListener;
import com.zalratec.converter.util.net.listeners.UploadFileListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a multipart body and reports the share written so far, in whole percent, to an
 * UploadFileListener on the main thread.
 */
public class MultipartRequestBody extends RequestBody {

    private RequestBody mRequestBody;
    private CommonResponseListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 is below any real percentage, so the first write always posts, even at 0%.
     */
    private int curProgress = -1;

    public MultipartRequestBody(RequestBody requestBody, CommonResponseListener listener) {
        this.mRequestBody = requestBody;
        this.mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing. When the length is unknown, contentLength is -1 and no
        // progress is posted at all.
        final long totalLength = contentLength();
        Sink countingSink = new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (totalLength > 0) {
                    // Multiplying before dividing keeps whole-percent precision: 512 of 2048 bytes
                    // gives 51200 / 2048 = 25.
                    onWritten((int) (written * 100 / totalLength));
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        mRequestBody.writeTo(bufferedSink);
        // flush pushes the last buffered bytes through the counting sink, so the final 100% is
        // reported here; the outer sink is left open for OkHttp.
        bufferedSink.flush();
    }

    /**
     * Posts only when the whole percent changes.
     */
    private void onWritten(final int progress) {
        if (progress == curProgress) {
            return;
        }
        curProgress = progress;
        // Other CommonResponseListener kinds get no progress calls, but curProgress still
        // advances.
        if (mListener instanceof UploadFileListener) {
            mHandler.post(() -> ((UploadFileListener) mListener).onProgress(progress));
        }
    }
}

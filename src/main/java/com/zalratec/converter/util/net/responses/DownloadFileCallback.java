/*
 * Streams an OkHttp response body into the file at the handle's path and reports progress, success
 * and failure to a download listener on the main thread. OkHttp calls onResponse on its own
 * thread, where handlerResponse copies the body in 2048-byte reads and posts the running byte
 * count after each read. A main-looper handler turns those counts into percentages, so totalLength
 * and curProgress are shared by the copying thread and that handler. After the copy, the file, or
 * null after any exception, is posted so the listener gets either onSuccess or an IO-error
 * onFailure.
 */
package com.zalratec.converter.util.net.responses;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalratec.converter.util.net.configs.NetWorkConstants;
import com.zalratec.converter.util.net.exceptions.NetWorkException;
import com.zalratec.converter.util.net.listeners.DownloadFileListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class DownloadFileCallback implements okhttp3.Callback {


    private DownloadFileListener mDownloadFileListener;
    private String mFilePath;
    private final Handler mHandler;
    /**
     * The only message code this class sends; handleMessage ignores any other value.
     */
    private static final int PROGRESS_MESSAGE = 1;


    /**
     * Starts at 0, so a 0% result matches it and the first callback comes at 1%.
     */
    private int curProgress = 0;
    private long totalLength;

    public DownloadFileCallback(DisposeDataHandle handle) {
        // The handle's listener must be a DownloadFileListener or this cast throws
        // ClassCastException here; a null listener passes the cast and every callback checks for
        // it.
        this.mDownloadFileListener = (DownloadFileListener) handle.mCommonResponseListener;
        this.mFilePath = handle.filePath;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == PROGRESS_MESSAGE) {
                    long curLength = (long) msg.obj;
                    // For example, 512000 of 1024000 bytes gives 0.5 * 100 = 50; an unknown length
                    // of -1 gives a negative or out-of-range value that the check below discards.
                    int progress = (int) (curLength * 1.0 / totalLength * 100);
                    // One message arrives per read of up to 2048 bytes, so both callbacks fire
                    // only when the whole percent changes, and never when the length is unknown.
                    if (totalLength > 0 && curProgress != progress) {
                        curProgress = progress;
                        if (mDownloadFileListener != null) {
                            mDownloadFileListener.onProgress(progress);
                            mDownloadFileListener.onSizeProgress(curLength, totalLength);
                        }
                    }
                }
            }
        };
    }


    /**
     * 请求失败
     *
     * @param call
     * @param e
     */
    @Override
    public void onFailure(Call call, final IOException e) {
        // Posting moves the listener call onto the main thread, both for OkHttp failures and for
        // the error-status path in onResponse.
        mHandler.post(() -> {
            if (mDownloadFileListener != null) {
                mDownloadFileListener.onFailure(new NetWorkException(NetWorkConstants.NetWorkErrorCode.NET_WORK_ERROR, e));
            }
        });
    }

    /**
     * 响应内容
     *
     * @param call
     * @param response
     * @throws IOException
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // An error status is reported as a failed request and nothing is written.
        if (!response.isSuccessful()) {
            response.close();
            // The status code travels in the exception message, for example "HTTP 404", wrapped
            // with the network-error code.
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // Blocks this OkHttp thread until the copy ends; the progress messages are queued before
        // the result is posted, so the last percentage reaches the listener before onSuccess does.
        final File file = handlerResponse(response);
        mHandler.post(() -> {
            if (file == null) {
                if (mDownloadFileListener != null) {
                    mDownloadFileListener.onFailure(new NetWorkException(NetWorkConstants.NetWorkErrorCode.IO_ERROR, NetWorkConstants.NetWorkErrorMsg.IO_ERROR_MSG));
                }
            } else {
                if (mDownloadFileListener != null) {
                    try {
                        // There is no text result for a download, so an empty string is passed; a
                        // JSONException from the listener is rethrown unchecked on the main
                        // thread.
                        mDownloadFileListener.onSuccess(file, "");

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * 处理返回的结果
     *
     * @param response
     * @return
     */
    private File handlerResponse(Response response) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            byte[] bytes = new byte[2048];
            int len;
            long sum = 0;
            // An empty path throws here, is caught below, and ends as a null file and an IO-error
            // failure.
            checkLocalFilePath(mFilePath);
            File file = new File(mFilePath);
            // Opening the stream truncates any existing file at this path.
            fileOutputStream = new FileOutputStream(file);
            inputStream = response.body().byteStream();
            // OkHttp reports -1 when the length is unknown, which turns off progress callbacks.
            totalLength = response.body().contentLength();
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
                sum += len;
                // The sum is boxed as a Long, which handleMessage casts back.
                mHandler.obtainMessage(PROGRESS_MESSAGE, sum).sendToTarget();
            }
            fileOutputStream.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Output is closed before input, then the response even when no stream was opened; a
            // failing close is only logged and leaves the return value unchanged.
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            response.close();
        }
        // Reached only when the try block threw.
        return null;
    }

    /**
     * 检查路径
     *
     * @param filePath
     * @throws Exception
     */
    private void checkLocalFilePath(String filePath) throws Exception {
        if (TextUtils.isEmpty(filePath))
            throw new Exception("文件路径不能传递空的老哥");
        // For "/sdcard/out/a.pdf" the substring keeps everything up to and including the last
        // slash, giving "/sdcard/out/".
        File dir = new File(filePath.substring(0, filePath.lastIndexOf("/") + 1));
        File file = new File(filePath);
        if (!dir.exists()) {
            // The mkdirs result is not checked; if the directory is still missing, opening the
            // output stream later throws and the download fails as an IO error.
            dir.mkdirs();
        }

        if (!file.exists()) {
            try {
                // A failed create is only logged, because the FileOutputStream opened afterwards
                // creates or truncates the file anyway.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}

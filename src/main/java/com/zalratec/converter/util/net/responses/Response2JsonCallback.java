/*
 * Reads a whole OkHttp response body as text, logs it with the request, and hands it to the common
 * listener on the main thread. Transport failures and non-2xx statuses both reach onFailure with
 * the network-error code, and an empty 2xx body gets the response-empty message. An exception
 * thrown by the listener's onSuccess becomes a JSON-error failure. The stored request is used only
 * in the log line.
 */
package com.zalratec.converter.util.net.responses;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zalratec.converter.util.net.configs.NetWorkConstants;
import com.zalratec.converter.util.net.exceptions.NetWorkException;
import com.zalratec.converter.util.net.listeners.CommonResponseListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class Response2JsonCallback implements Callback {

    private CommonResponseListener mCommonResponseListener;
    private Handler mHandler;

    private Request request;

    public Response2JsonCallback(DisposeDataHandle handle, Request request) {
        this.request = request;
        this.mCommonResponseListener = handle.mCommonResponseListener;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 请求失败
     * @param call
     * @param e
     */
    @Override
    public void onFailure(Call call, final IOException e) {
        // String.valueOf turns a null exception message into the text "null" before logging.
        Log.e("", String.valueOf(e.getMessage()));
        mHandler.post(() -> {
            if (mCommonResponseListener != null) {
                mCommonResponseListener.onFailure
                        (new NetWorkException(NetWorkConstants.NetWorkErrorCode.NET_WORK_ERROR, e));
            }
        });
    }

    /**
     * 响应结果回来，将返回的内容交给监听器
     * @param call
     * @param response
     * @throws IOException
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        //获取需要的头信息
        String headAccessToken = response.header("access_token");
        TextUtils.isEmpty(headAccessToken);

        //返回的内容
        final String responseSt = response.body().string();
        final int code = response.code();
        Log.i("请求响应", "请求的路径和参数"+request.toString()+"响应内容\n" + responseSt);
        // Only the already-read string crosses threads; the body cannot be read a second time, and
        // the listener gets null as its file argument. An error status is a code-3 failure.
        mHandler.post(() ->{
            if (mCommonResponseListener != null){
                try {
                    // A 2xx status with no body, such as 204, reaches handlerResponse with empty
                    // text and is reported as an empty response.
                    if (code >= 200 && code < 300) {
                        handlerResponse(responseSt);
                    } else {
                        mCommonResponseListener.onFailure(new NetWorkException(NetWorkConstants.NetWorkErrorCode.NET_WORK_ERROR, "HTTP " + code));
                    }
                } catch (JSONException e) {
                    mCommonResponseListener.onFailure(new NetWorkException(NetWorkConstants.NetWorkErrorCode.JSON_ERROR, e));
                }
            }

        });
    }

    /**
     * 处理返回的结果
     * @param result
     * @throws JSONException
     */
    private void handlerResponse(String result) throws JSONException {

        // True for both null and "", and both cases end in the network-error failure without
        // calling onSuccess.
        if (TextUtils.isEmpty(result)) {
            if (mCommonResponseListener != null)
                mCommonResponseListener.onFailure
                        (new NetWorkException(NetWorkConstants.NetWorkErrorCode.NET_WORK_ERROR, NetWorkConstants.NetWorkErrorMsg.RESPONSE_EMPTY_MSG));
            return;
        }
        try {

            if (mCommonResponseListener != null) {
                // No file exists for a text response, so the first argument is null and the body
                // text is the second.
                mCommonResponseListener.onSuccess(null, result);
            }
        } catch (Exception e) {
            // Any exception from onSuccess, not just JSONException, is caught here, so none of
            // them reach the catch in onResponse.
            e.printStackTrace();
            // A listener that cannot parse the result gets a code-5 failure.
            if (mCommonResponseListener != null) {
                mCommonResponseListener.onFailure(new NetWorkException(NetWorkConstants.NetWorkErrorCode.JSON_ERROR, e));
            }
        }

    }
}

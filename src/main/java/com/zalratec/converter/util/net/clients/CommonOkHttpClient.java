/*
 * Sends HTTP requests asynchronously through one shared OkHttpClient with 15-second connect, read
 * and write timeouts. Each public method asks CommonRequest to build an okhttp3 Request from
 * RequestParams, wraps it in a Call and enqueues it with a callback that receives the
 * DisposeDataHandle. Response2JsonCallback handles get, form, JSON and multipart uploads, and
 * DownloadFileCallback handles downloads. If building throws, the exception is printed and the
 * handle's listener gets onFailure instead. Callers therefore learn of bad input through the
 * listener rather than through a thrown exception.
 */
package com.zalratec.converter.util.net.clients;

import com.zalratec.converter.util.net.requests.CommonRequest;
import com.zalratec.converter.util.net.requests.RequestParams;
import com.zalratec.converter.util.net.responses.DisposeDataHandle;
import com.zalratec.converter.util.net.responses.DownloadFileCallback;
import com.zalratec.converter.util.net.responses.Response2JsonCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CommonOkHttpClient {

    private static final int TIME_OUT = 15;
    /**
     * Built once when the class loads and shared by every call, so all requests share its
     * connection pool and timeouts.
     */
    private static OkHttpClient mOkHttpClient;

    //静态代码块里创建OkHttpClient
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    private static CommonOkHttpClient mCommonOkHttpClient;

    //私有的构造方法
    private CommonOkHttpClient() {
    }

    /**
     * Creates the instance on the first call; the lock is taken on every call, so concurrent first
     * calls still get one instance.
     */
    public static CommonOkHttpClient getInstance() {
        synchronized (CommonOkHttpClient.class) {
            if (mCommonOkHttpClient == null) {
                mCommonOkHttpClient = new CommonOkHttpClient();
            }
        }

        return mCommonOkHttpClient;
    }

    //发送get请求
    public void get(RequestParams requestParams, DisposeDataHandle disposeDataHandle) {
        //构建Request
        Request request = null;
        Call call = null;

        // Anything thrown while building leaves call null: NetWorkException for null params or an
        // empty URL, or OkHttp rejecting a malformed URL.
        try {
            request = CommonRequest.getInstance().createGetRequest(requestParams);
            //构建Call执行请求，并且用Response2JsonCallback类进行包装回调
            call = mOkHttpClient.newCall(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (call != null) {
            // enqueue returns at once; the outcome reaches the handle through
            // Response2JsonCallback, which also gets the request.
            call.enqueue(new Response2JsonCallback(disposeDataHandle, request));
        } else {
            // With a null handle the failure is only printed, never reported.
            if (disposeDataHandle != null) {
                disposeDataHandle.mCommonResponseListener.onFailure("请求失败了，检查一下RequestParams 是否为空 或者 RequestParams中的请求地址是否为空");
            }
        }
    }

    //发送post表单请求
    public void postForm(RequestParams requestParams, DisposeDataHandle disposeDataHandle) {
        //构建Request
        Request request = null;
        Call call = null;
        try {
            // A param value that is not a String makes CommonRequest's cast throw, which ends in
            // onFailure here.
            request = CommonRequest.getInstance().createPostFormRequest(requestParams);
            //构建Call执行请求，并且用Response2JsonCallback类进行包装回调
            call = mOkHttpClient.newCall(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (call != null) {
            call.enqueue(new Response2JsonCallback(disposeDataHandle, request));
        } else {
            if (disposeDataHandle != null) {
                disposeDataHandle.mCommonResponseListener.onFailure("请求失败了，检查一下RequestParams 是否为空 或者 RequestParams中的请求地址是否为空");
            }
        }
    }

    //发送post json请求
    public void postJson(RequestParams requestParams, DisposeDataHandle disposeDataHandle) {
        //构建Request
        Request request = null;
        Call call = null;
        try {
            request = CommonRequest.getInstance().createPostJsonRequest(requestParams);
            //构建Call执行请求，并且用Response2JsonCallback类进行包装回调
            call = mOkHttpClient.newCall(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (call != null) {
            call.enqueue(new Response2JsonCallback(disposeDataHandle, request));
        } else {
            if (disposeDataHandle != null) {
                disposeDataHandle.mCommonResponseListener.onFailure("请求失败了，检查一下RequestParams 是否为空 或者 RequestParams中的请求地址是否为空");
            }
        }
    }

    //下载文件
    public void downloadFile(RequestParams requestParams, DisposeDataHandle disposeDataHandle){
        //构建Request
        Call call = null;
        try {
            // Uses the same query-string GET building as get; only the callback differs.
            Request request = CommonRequest.getInstance().createGetRequest(requestParams);
            call = mOkHttpClient.newCall(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (call != null) {
            //构建Call执行请求，并且用DownloadFileCallback类进行包装回调
            call.enqueue(new DownloadFileCallback(disposeDataHandle));
        } else {
            if (disposeDataHandle != null) {
                disposeDataHandle.mCommonResponseListener.onFailure("请求失败了，检查一下RequestParams 是否为空 或者 RequestParams中的请求地址是否为空");
            }
        }

    }

    //上传多媒体文件，带上传进度
    public void uploadFileProgress(RequestParams requestParams, DisposeDataHandle disposeDataHandle) {
        //构建Request
        Request request = null;
        Call call = null;
        // The handle is passed in too, so an UploadFileListener can be attached to the body. An
        // empty fileParams map makes OkHttp's multipart build throw, which also reaches onFailure.
        try {
            //request 中包含上传文件的 multipart 请求体
            request = CommonRequest.getInstance().createMultipartRequest(requestParams, disposeDataHandle);
            //构建Call执行请求，并且用Response2JsonCallback类进行包装回调
            call = mOkHttpClient.newCall(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (call != null) {
            call.enqueue(new Response2JsonCallback(disposeDataHandle, request));
        } else {
            if (disposeDataHandle != null) {
                disposeDataHandle.mCommonResponseListener.onFailure("请求失败了，检查一下RequestParams 是否为空 或者 RequestParams中的请求地址是否为空");
            }
        }
    }

}

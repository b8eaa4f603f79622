/*
 * Turns a RequestParams into an okhttp3 Request in one of four shapes: GET with a query string,
 * POST form, POST JSON, or POST multipart. Every builder first rejects null params and an empty
 * URL by throwing NetWorkException with the matching code and message. It then copies each header
 * entry into a Headers.Builder and assembles the Request. CommonOkHttpClient catches these
 * exceptions and turns them into listener failures. The class keeps no per-request state, so one
 * lazily created instance serves all callers.
 */
package com.zalratec.converter.util.net.requests;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalratec.converter.util.net.configs.NetWorkConstants;
import com.zalratec.converter.util.net.exceptions.NetWorkException;
import com.zalratec.converter.util.net.listeners.UploadFileListener;
import com.zalratec.converter.util.net.responses.DisposeDataHandle;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

//请求类的封装
public final class CommonRequest {
    //文件类型常量
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    //json类型的常量
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");


    private static CommonRequest mCommonRequest = null;

    private CommonRequest(){

    }

    /**
     * Lazily creates the single instance under the class lock, which is taken on every call.
     */
    public static CommonRequest getInstance(){
        synchronized (CommonRequest.class){
            if (mCommonRequest == null){
                mCommonRequest = new CommonRequest();
            }
        }
        return mCommonRequest;
    }

    //get请求
    public Request createGetRequest(RequestParams requestParams) throws NetWorkException {

        // Null params, and a null or empty URL, are rejected before any building;
        // TextUtils.isEmpty treats both null and the empty string as empty.
        if (requestParams == null){
            throw new NetWorkException(NetWorkConstants.NetWorkErrorCode.REQUEST_PARAMS_EMPTY
                    ,NetWorkConstants.NetWorkErrorMsg.REQUEST_PARAMS_EMPTY_MSG);
        }
        String url = requestParams.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new NetWorkException(NetWorkConstants.NetWorkErrorCode.URL_EMPTY
                    , NetWorkConstants.NetWorkErrorMsg.URL_EMPTY_MSG);
        }

        //有参数时在url后拼接?和key=value&
        if (!requestParams.getParams().isEmpty()) {
            // Example: url U with {q: "a b"} becomes U?q=a%20b&. Keys are appended raw, values
            // pass through String.valueOf and Uri.encode, so a null value becomes the text null,
            // and HashMap order decides the order of the pairs.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(url);
            stringBuilder.append("?");

            final HashMap<String, Object> params = requestParams.getParams();
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(Uri.encode(String.valueOf(entry.getValue())));
                stringBuilder.append("&");
            }
            url = stringBuilder.toString();
        }
        // Headers.Builder.add rejects names or values that contain characters not allowed in HTTP
        // headers, so such entries make building throw.
        final Headers.Builder headersBuilder = new Headers.Builder();
        if (!requestParams.getHeaders().isEmpty()) {
            final HashMap<String, String> headers = requestParams.getHeaders();
            final Iterator iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
            Log.i("请求参数", url + "\n请求头" + new Gson().toJson(requestParams.getHeaders()));
        } else {
            Log.i("请求参数", url);
        }

        Request request = new Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .get()
                .build();

        return request;
    }

    // post 表单请求
    public Request createPostFormRequest(RequestParams requestParams) throws NetWorkException{
        // Same preconditions and exceptions as createGetRequest.
        if (requestParams == null){
            throw new NetWorkException(NetWorkConstants.NetWorkErrorCode.REQUEST_PARAMS_EMPTY
                    , NetWorkConstants.NetWorkErrorMsg.REQUEST_PARAMS_EMPTY_MSG);
        }
        String url = requestParams.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new NetWorkException(NetWorkConstants.NetWorkErrorCode.URL_EMPTY
                    , NetWorkConstants.NetWorkErrorMsg.URL_EMPTY_MSG);
        }
        // Each value is cast to String, so a non-String value throws ClassCastException; an empty
        // map gives an empty form body.
        final FormBody.Builder formBuilder = new FormBody.Builder();
        if (!requestParams.getParams().isEmpty()) {
            final HashMap<String, Object> params = requestParams.getParams();
            final Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                formBuilder.add(entry.getKey(), (String) entry.getValue());
            }
        }
        Headers.Builder headersBuilder = new Headers.Builder();
        if (!requestParams.getHeaders().isEmpty()) {
            final HashMap<String, String> headers = requestParams.getHeaders();
            final Iterator iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        // The form body carries OkHttp's application/x-www-form-urlencoded content type.
        return new Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .post(formBuilder.build())
                .build();
    }

    // post json 请求方式
    public Request createPostJsonRequest(RequestParams requestParams) throws NetWorkException{
        if (requestParams == null){
            throw new NetWorkException(NetWorkConstants.NetWorkErrorCode.REQUEST_PARAMS_EMPTY
                    , NetWorkConstants.NetWorkErrorMsg.REQUEST_PARAMS_EMPTY_MSG);
        }
        String url = requestParams.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new NetWorkException(NetWorkConstants.NetWorkErrorCode.URL_EMPTY
                    , NetWorkConstants.NetWorkErrorMsg.URL_EMPTY_MSG);
        }
        RequestBody requestBody;
        // Gson writes the map as a JSON object; for example {a: 1} becomes {"a":1} and an empty
        // map becomes {}.
        if (requestParams.getParams() != null){
            //将请求参数的map集合封装成json的string字符串
            final String jsonStr = new Gson().toJson(requestParams.getParams());
            // The charset in JSON_TYPE makes OkHttp encode the string as UTF-8.
            requestBody = RequestBody.create(JSON_TYPE, jsonStr);
        }else {
            requestBody = RequestBody.create(JSON_TYPE, "");
        }
        Headers.Builder headersBuilder = new Headers.Builder();
        if (!requestParams.getHeaders().isEmpty()) {
            final HashMap<String, String> headers = requestParams.getHeaders();
            final Iterator iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
            // Unlike the GET log, the tag carries the URL and the params are printed with the
            // map's toString.
            Log.i("请求路径"+ requestParams.getUrl(), "\n请求参数"+ requestParams.getParams() + "\n请求头" + new Gson().toJson(requestParams.getHeaders()));
        } else {
            Log.i("请求路径"+ requestParams.getUrl(), "\n请求参数"+requestParams.getParams());
        }
        // The content type comes from the JSON body when the request is sent, not from the copied
        // headers.
        return new Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .post(requestBody)
                .build();
    }

    // multipart 表单方式 支持多文件传递
    public Request createMultipartRequest(RequestParams requestParams, DisposeDataHandle disposeDataHandle)
            throws NetWorkException{
        if (requestParams == null){
            throw new NetWorkException(NetWorkConstants.NetWorkErrorCode.REQUEST_PARAMS_EMPTY
                    , NetWorkConstants.NetWorkErrorMsg.REQUEST_PARAMS_EMPTY_MSG);
        }
        String url = requestParams.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new NetWorkException(NetWorkConstants.NetWorkErrorCode.URL_EMPTY
                    , NetWorkConstants.NetWorkErrorMsg.URL_EMPTY_MSG);
        }

        // FORM sets the multipart/form-data type. OkHttp's build throws if no part was added, so
        // an empty fileParams map, or one with no File or String values, fails.
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        //fileParams 中的 File 作为文件部分，String 作为普通表单字段
        if (!requestParams.getFileParams().isEmpty()) {
            final HashMap<String, Object> fileParams = requestParams.getFileParams();
            final Iterator iterator = fileParams.entrySet().iterator();
            while (iterator.hasNext()) {
                // Entries that are neither File nor String are skipped.
                final Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                //有可能上传多个文件
                if (entry.getValue() instanceof File) {
                    final File file = (File) entry.getValue();
                    // The file is read when the body is written, not here; its part gets the
                    // octet-stream type whatever its extension.
                    final RequestBody body = RequestBody.create(FILE_TYPE, file);
                    //使用 file.getName() 作为文件名
                    requestBodyBuilder.addFormDataPart(entry.getKey(), file.getName(), body);
                }else if (entry.getValue() instanceof String){
                    // String entries become plain form fields without a filename.
                    requestBodyBuilder.addFormDataPart(entry.getKey(), (String) entry.getValue());
                }

            }
        }

        Headers.Builder headersBuilder = new Headers.Builder();
        if (!requestParams.getHeaders().isEmpty()) {
            final HashMap<String, String> headers = requestParams.getHeaders();
            final Iterator iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        //构建请求体
        RequestBody requestBody = requestBodyBuilder.build();
        //包装成带上传进度的请求体
        if (disposeDataHandle != null && disposeDataHandle.mCommonResponseListener != null){
            // Only an UploadFileListener triggers wrapping; other listeners get the plain
            // multipart body.
            if (disposeDataHandle.mCommonResponseListener instanceof UploadFileListener){
                requestBody = new MultipartRequestBody(requestBodyBuilder.build(), disposeDataHandle.mCommonResponseListener);
            }
        }

        return new Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .post(requestBody)
                .build();
    }
}

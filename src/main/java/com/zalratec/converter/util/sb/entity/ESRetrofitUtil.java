/*
 * Builds Retrofit service proxies on OkHttp with Gson and RxJava2, and keeps the last one in
 * static fields shared by all callers. getService, getServiceEncryption and getServiceOppo check
 * service, service_type and API_HOST to decide whether the cached proxy still fits. When the mode
 * or host changes, they clear retrofit, and the matching builder then makes a client whose
 * interceptor adds that mode's headers. The default mode adds the user token, the encryption mode
 * signs each request with an Authorization header, and the Oppo mode adds fixed signature and
 * timestamp headers. Instances give subclasses RxJava transformers and small request-body helpers.
 */
package com.zalratec.converter.util.sb.entity;

import android.text.TextUtils;
import android.util.Log;

import com.zalratec.converter.VideoApp;
import com.zalratec.converter.common.UserDataCacheManager;
import com.zalratec.converter.util.sb.Base64;
import com.zalratec.converter.util.sb.DefaultObservableTransformer;
import com.zalratec.converter.util.sb.EncryptionObservableTransformer;
import com.zalratec.converter.util.sb.HttpLogInterceptor;
import com.zalratec.converter.util.sb.HttpUtils;
import com.zalratec.converter.util.sb.RSAUtils;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 1：Retrofit的简单封装
 * 2: 数据关联登录/用户信息
 * 3：集成RxJava
 */
public class ESRetrofitUtil {

    /**
     * These values record which builder produced the cached service, and the getService variants
     * compare them with service_type to decide whether the cache can be reused.
     */
    public static final int SERVICE_TYPE_DEFAULT = 0;
    public static final int SERVICE_TYPE_ENCRYPTION = 1;
    public static final int SERVICE_TYPE_OPPO = 2;
    public static final int SERVICE_TYPE_VIVO = 3;
    /**
     * Mode of the cached Retrofit and service, starting at the default mode before anything is
     * built.
     */
    private static int service_type = SERVICE_TYPE_DEFAULT;
    public static final String BXK_BASE_URL = "http://bxapi.dataoke.com";

    /**
     * 用于加密请求 AES 密钥的 RSA 公钥
     */
    private static final String HS_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlUXYwQv7miP2kmdwMu4wnEuu+GfGCMLUHXegSnEg2O349DdwRuEA+lATZ6MKBIcrYenYnoYm8QnaajPcQBKch9O//JEh+7sTqtdniCa7Mub6CcNWHNZtMaubsksIlfpU0pTIKxmQHBVKi+CdZZ9h8rF5afgHEiDF0zPQYoFF6+HCvNqPOVrseoLQkPCWCPWEZ3VN43BZK9VHUiyMYOiIArFpbTH6f9jKzdD1EcoVGv+dmbSATnNNQy98lD1h/7NBpAocX4oFVf1jK0tLC9PcC369vGByBw8jd9rRoEUPsRdNBfpH6qVISg1SuejpFFb0Xfcbn5EUz+VjldqUJI2hdwIDAQAB";

    /**
     * Created once per instance, so applySchedulers hands out the same transformer object on every
     * call.
     */
    private DefaultObservableTransformer defaultTransformer = new DefaultObservableTransformer();

    /**
     * Returns the cached service when it is of clz and the default mode built it. Otherwise it
     * creates one, on a new Retrofit when another mode built the cached one.
     */
    public static <A> A getService(Class<A> clz) {
        if (!clz.isInstance(service) || service_type != SERVICE_TYPE_DEFAULT) {
            // retrofit must be dropped here because getRetrofit builds only while it is null;
            // otherwise the client holding another mode's interceptor would be reused.
            if (service_type != SERVICE_TYPE_DEFAULT) retrofit = null;
            // For a different interface in default mode, the cached Retrofit is reused and
            // API_HOST is left as it is.
            service = getRetrofit().create(clz);
            service_type = SERVICE_TYPE_DEFAULT;
        }
        return (A) service;
    }


    /**
     * An empty or null host keeps the current host and cache, even if another mode built it. A
     * cached service of another class is replaced by one made from the same Retrofit.
     */
    public static <A> A getService(Class<A> clz, String apiHost) {
        // Example: host A is cached and host B is asked for, so the whole cache is cleared and B
        // becomes API_HOST. Asking for A again in default mode keeps the cache. The host must end
        // in "/" because Retrofit's baseUrl rejects a path that does not.
        if (!TextUtils.isEmpty(apiHost) && (!apiHost.equals(API_HOST) || service_type != SERVICE_TYPE_DEFAULT)) {
            retrofit = null;
            service = null;
            API_HOST = apiHost;
        }
        // When the host is empty, retrofit may still come from another mode's builder. A new
        // interface made on it then carries that builder's interceptor, while service_type is set
        // to default.
        if (!clz.isInstance(service)) {
            service = getRetrofit().create(clz);
            service_type = SERVICE_TYPE_DEFAULT;
        }
        return (A) service;
    }


    /**
     * Works like getService(clz, apiHost) for the signed mode: a host or mode change clears the
     * cache, so getRetrofitEncryption builds a client with the signing interceptor. With an empty
     * host, a new interface is created on whatever Retrofit is cached and is marked as the
     * encryption mode.
     */
    public static <A> A getServiceEncryption(Class<A> clz, String apiHost) {
        if (!TextUtils.isEmpty(apiHost) && (!apiHost.equals(API_HOST) || service_type != SERVICE_TYPE_ENCRYPTION)) {
            retrofit = null;
            service = null;
            API_HOST = apiHost;
        }
        if (!clz.isInstance(service)) {
            service = getRetrofitEncryption().create(clz);
            service_type = SERVICE_TYPE_ENCRYPTION;
        }
        return (A) service;
    }

    /**
     * signature and timestamp are fixed into the interceptor when the client is built, so every
     * call builds a new one that carries its own values.
     */
    public static <A> A getServiceOppo(Class<A> clz, String apiHost, String signature, String timestamp) {
        // Clearing both caches first is what gets getRetrofitOppo past its null check; without it,
        // an earlier client would keep sending the older signature and timestamp.
        retrofit = null;
        service = null;
        // An empty host keeps the previous API_HOST, whichever mode last set it.
        if (!TextUtils.isEmpty(apiHost)) {
            API_HOST = apiHost;
        }
        if (service == null) {
            service = getRetrofitOppo(signature, timestamp).create(clz);
            service_type = SERVICE_TYPE_OPPO;
        }
        return (A) service;
    }

    /**
     * One Retrofit shared by all three builders: whichever builder runs while it is null fixes the
     * interceptor until something sets it back to null.
     */
    private static Retrofit retrofit;

    /**
     * Builds only while retrofit is null. The anonymous interceptor captures signature and
     * timestamp, so they stay fixed for the life of this client.
     */
    private static Retrofit getRetrofitOppo(String signature, String timestamp) {
        if (retrofit == null) {

            //新建log拦截器
            HttpLogInterceptor loggingInterceptor = new HttpLogInterceptor(new HttpLogInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("rxJava", message);
                }
            });

            // Adds a JSON Content-Type, signature and timestamp to every request, and keeps the
            // original method and body.
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder requestBuilder = original.newBuilder().addHeader("Content-Type", "application/json; charset=utf-8")
                            .addHeader("signature", signature)
                            .addHeader("timestamp", timestamp).method(original.method(), original.body());
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }

                private String getFinalToken(Request original, String token) {
                    if (original != null && original.url() != null) {
                        String url = original.url().encodedPath();
                        if (TextUtils.isEmpty(url)) {
                            return token;
                        } else {
                            if (url.contains("private")) {
                            } else {
                                return token;
                            }
                        }
                    }
                    return token;

                }
            };

            //新建http客户端
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(200000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(200000, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(loggingInterceptor)
                    .build();

            // The client above allows 20 s to connect and 200 s to read or write. Its header
            // interceptor is added before the logging one, so the logged request already carries
            // the headers. baseUrl reads API_HOST at this moment, so later host changes need
            // retrofit to be null again.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(API_HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Builder for the default mode, used by both getService overloads whenever retrofit is null.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {

            //新建log拦截器
             HttpLogInterceptor loggingInterceptor = new HttpLogInterceptor(new HttpLogInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("rxJava",message);
                }
            });

            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    // The token is read on every request rather than when the client is built, so
                    // a login or logout applies without rebuilding.
                    String token = UserDataCacheManager.getInstance().getToken();
                    Request.Builder requestBuilder;

                    // With a token, Content-Type and userToken are both added. Without one, the
                    // request goes on with its own headers, method and body.
                    if (!TextUtils.isEmpty(token)) {
                        getFinalToken(original, token);
                        requestBuilder = original.newBuilder().addHeader("Content-Type", "application/json; charset=utf-8").addHeader("userToken", token)
                                .method(original.method(), original.body());
                    }else {
                        requestBuilder = original.newBuilder().method(original.method(), original.body());
                    }
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }

                private String getFinalToken(Request original, String token) {
                    if (original != null && original.url() != null) {
                        String url = original.url().encodedPath();
                        if (TextUtils.isEmpty(url)) {
                            return token;
                        } else {
                            if (url.contains("private")) {
                            } else {
                                return token;
                            }
                        }
                    }
                    return token;

                }
            };

            //新建http客户端
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(200000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(200000, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(loggingInterceptor)
                    .build();

            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(API_HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        return retrofit;
    }

    /**
     * Builder for the signed mode. Its interceptor hashes the body, RSA-encrypts the app's AES key
     * into a key id and, through HttpUtils, builds an Authorization header from a canonical form
     * of the request.
     */
    private static Retrofit getRetrofitEncryption() {
        if (retrofit == null) {

            //新建log拦截器
            HttpLogInterceptor loggingInterceptor = new HttpLogInterceptor(new HttpLogInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("rxJava", message);
                }
            });

            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    String token = UserDataCacheManager.getInstance().getToken();
                    Request.Builder requestBuilder;

                    // Host, path and query come from java.net.URL; getQuery gives null when the
                    // URL has no query.
                    HttpUrl url1 = original.url();
                    String method = original.method().toUpperCase();
                    URL url = url1.url();
                    String Host = url.getHost();
                    Log.i("112234234", "Host--" + Host);
                    String urlPath = url.getPath();
                    Log.i("112234234", "urlPath--" + urlPath);
                    String query = url.getQuery();
                    Log.i("112234234", "query--" + query);
                    // These defaults cover a request without a body: an empty MD5 and a length
                    // that becomes 0 below.
                    String contentMd5 = "";
                    Long contentLength = null;
                    RequestBody body = original.body();
                    try {
                        if (body != null) {
                            // The body is written once into a buffer here only to hash it, and the
                            // same body object is written again when the request is sent.
                            contentLength = body.contentLength();
                            Buffer requestbuffer = new Buffer();
                            body.writeTo(requestbuffer);
                            contentMd5 = HttpUtils.get128MD5ToBase64(requestbuffer);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Example: no body gives null, and a body of unknown length gives -1. Both
                    // become 0 before the length goes as text to getHeaderParameters.
                    contentLength = contentLength == null ? 0 : contentLength;
                    contentLength = contentLength == -1 ? 0 : contentLength;
                    Log.i("112234234", "contentLength--" + contentLength);
                    Log.i("112234234", "contentMd5--" + contentMd5);

                    String accessKey = VideoApp.getInstance().getAeskey();
                    Log.i("112234234", "HS_PUBLIC_KEY--"+ HS_PUBLIC_KEY);
                    String accessKeyId = "";
                    try {
                        // getBytes uses the platform charset, which is UTF-8 on Android.
                        byte[] encrypt = RSAUtils.encryptByPublicKey(accessKey.getBytes(), HS_PUBLIC_KEY);
                        accessKeyId = Base64.encode(encrypt);
                        Log.i("112234234", "accessKeyId2--" + accessKeyId);
                        // Each "/" of the Base64 text becomes "-", so the id carries no slashes.
                        accessKeyId = accessKeyId.replaceAll("/", "-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("112234234", "accessKeyId--" + accessKeyId);
                    // Seconds since the epoch minus getDiffTime(): a clock reading of 1000 and a
                    // stored value of 10 sign the time as 990.
                    long currTime = System.currentTimeMillis() / 1000 - VideoApp.getInstance().getDiffTime();
                    String authStringPrefix = HttpUtils.getAuthStringPrefix(accessKeyId, String.valueOf(currTime));
                    Log.i("112234234", "authStringPrefix--" + authStringPrefix);
                    SortedMap<String, String> headerParams = HttpUtils.getHeaderParameters(Host, String.valueOf(contentLength), contentMd5);
                    String signedHeaders = HttpUtils.getSignedHeaders(headerParams);
                    Log.i("112234234", "signedHeaders--" + signedHeaders);
                    String canonicalRequestStr = HttpUtils.getCanonicalRequest(method, urlPath, query, headerParams);
                    Log.i("112234234", "canonicalRequestStr--" + canonicalRequestStr);
                    // The encrypted id goes into the prefix, and in this method the plain
                    // accessKey is passed only to getSigningKey.
                    String signingKeyStr = HttpUtils.getSigningKey(authStringPrefix, accessKey);
                    String signatureStr = HttpUtils.getSignature(canonicalRequestStr, signingKeyStr);
                    String authString = HttpUtils.getAuthString(authStringPrefix, signedHeaders, signatureStr);
                    // Headers go on a copy of the request in a set order: the signed headers from
                    // headerParams first, then userToken if present, and Authorization last.
                    requestBuilder = original.newBuilder().method(original.method(), original.body());
                    if (headerParams != null) {
                        HttpUtils.addRequestHeader(requestBuilder, headerParams);
                    }
                    // userToken is added after signing, and it is not in headerParams, which is
                    // built from host, length and MD5 only.
                    if (!TextUtils.isEmpty(token)) {
                        requestBuilder.addHeader("userToken", token);
                    }
                    requestBuilder.addHeader("Authorization", authString);
                    Request request = requestBuilder.build();
                    Headers headers = request.headers();
                    // equalsIgnoreCase masks the two credential headers whatever their letter
                    // case.
                    for (String name : headers.names()) {
                        List<String> list = headers.values(name);
                        for (String value : list) {
                            // 凭据类请求头不输出明文
                            if ("userToken".equalsIgnoreCase(name) || "Authorization".equalsIgnoreCase(name)) {
                                value = "***";
                            }
                            Log.i("112234234", "  h name-- " + name + "h values-- " + value);
                        }
                    }
                    // The logging interceptor, added after this one, sees the signed request.
                    return chain.proceed(request);
                }

            };

            //新建http客户端
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(200000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(200000, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(loggingInterceptor)
                    .build();

            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(API_HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        return retrofit;
    }

    /**
     * Carries a server error code and text. The constructor does not pass the text to Exception,
     * so getMessage is overridden to return the field.
     */
    public static class APIException extends Exception {
        public String getMessage() {
            return message;
        }

        public String code;
        public String message;

        public APIException(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Base URL for the next Retrofit built. The service getters overwrite it whenever they are
     * given a non-empty host.
     */
    private static String API_HOST = "https://www.server.example/step/HealthStep/";

    /**
     * Only one proxy is cached at a time, for whichever interface was asked for last, so
     * alternating interfaces rebuilds it each time.
     */
    private static Object service;
    public static MediaType MediaType_Json = MediaType.parse("application/json");
    public static MediaType MediaType_image = MediaType.parse("image/*");

    /**
     * Returns the shared instance transformer, unlike the encryption variants, which make a new
     * one per call.
     */
    protected ObservableTransformer applySchedulers() {
        return defaultTransformer;
    }


    /**
     * The Class form passes a null Type and the list form passes a null Class, while
     * applySchedulersEncryption below passes both.
     */
    protected <T> ObservableTransformer applySchedulersEncryptionClass(Class<T> clz) {
        return new EncryptionObservableTransformer(clz, null);
    }

    protected <T> ObservableTransformer applySchedulersEncryptionList(Type type) {
        return new EncryptionObservableTransformer(null, type);
    }


    protected <T> ObservableTransformer applySchedulersEncryption(Class<T> clz, Type type) {
        return new EncryptionObservableTransformer(clz, type);
    }

    /**
     * Numbers go as their decimal text, so 42 becomes the text/plain body "42".
     */
    protected RequestBody createRequestBody(int value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    protected RequestBody createRequestBody(long value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    protected RequestBody createRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    protected RequestBody createRequestBody(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

}

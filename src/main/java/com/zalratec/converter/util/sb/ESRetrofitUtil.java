/*
 * Builds Retrofit service proxies in one of three header modes: default, which adds the cached
 * user token; encryption, which signs each request into an Authorization header; and a signature
 * mode, which attaches the signature and timestamp headers the caller supplies. All modes share
 * the static retrofit, service, service_type and API_HOST fields, so only one proxy and one
 * Retrofit are cached at a time. The public getters decide whether to clear that cache. They then
 * call a private builder that creates a Retrofit only when retrofit is null, placing the header
 * interceptor ahead of a logging interceptor. Instance helpers supply Observable transformers and
 * request bodies.
 */
package com.zalratec.converter.util.sb;

import android.text.TextUtils;
import android.util.Log;

import com.zalratec.converter.VideoApp;
import com.zalratec.converter.common.UserDataCacheManager;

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

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ESRetrofitUtil {

    public static final String BXK_BASE_URL = "http://bxapi.dataoke.com";
    public static MediaType MediaType_Json = MediaType.parse("application/json");
    public static MediaType MediaType_image = MediaType.parse("image/*");
    /**
     * Mode tags kept in service_type. They record which builder produced the cached service, so a
     * getter for another mode knows it must rebuild.
     */
    public static final int SERVICE_TYPE_DEFAULT = 0;
    public static final int SERVICE_TYPE_ENCRYPTION = 1;
    public static final int SERVICE_TYPE_OPPO = 2;
    public static final int SERVICE_TYPE_VIVO = 3;

    /**
     * Key text that the encryption interceptor passes to RSAUtils.encryptByPublicKey to turn the
     * app's AES key into the access key of the Authorization string.
     */
    private static final String HS_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlUXYwQv7miP2kmdwMu4wnEuu+GfGCMLUHXegSnEg2O349DdwRuEA+lATZ6MKBIcrYenYnoYm8QnaajPcQBKch9O//JEh+7sTqtdniCa7Mub6CcNWHNZtMaubsksIlfpU0pTIKxmQHBVKi+CdZZ9h8rF5afgHEiDF0zPQYoFF6+HCvNqPOVrseoLQkPCWCPWEZ3VN43BZK9VHUiyMYOiIArFpbTH6f9jKzdD1EcoVGv+dmbSATnNNQy98lD1h/7NBpAocX4oFVf1jK0tLC9PcC369vGByBw8jd9rRoEUPsRdNBfpH6qVISg1SuejpFFb0Xfcbn5EUz+VjldqUJI2hdwIDAQAB";

    /**
     * Used as the base URL only when a Retrofit is built, so changing it has no effect until
     * retrofit is cleared. Retrofit's builder throws if a URL with a path does not end in '/'.
     */
    private static String API_HOST = "https://www.service.example/step/HealthStep/";
    /**
     * Every getter sets this to null to force the next builder call to create a client with the
     * current API_HOST and mode.
     */
    private static Retrofit retrofit;  //Retrofit仅用于创建API
    /**
     * Holds a single proxy of whichever interface was requested last; asking for a different
     * interface replaces it.
     */
    private static Object service;
    private static int service_type = SERVICE_TYPE_DEFAULT;

    /**
     * Returns the cached service when it is of the class passed and the default mode built it.
     * Otherwise it creates one, on a new Retrofit when another mode built the cached one.
     */
    public static <A> A getService(Class<A> service) {
        if (!service.isInstance(ESRetrofitUtil.service) || service_type != SERVICE_TYPE_DEFAULT) {
            // Another mode's Retrofit carries that mode's interceptor, so it is dropped before a
            // default proxy is made. A default-mode Retrofit is reused when only the interface
            // differs.
            if (service_type != SERVICE_TYPE_DEFAULT) retrofit = null;
            ESRetrofitUtil.service = getRetrofit().create(service);
            service_type = SERVICE_TYPE_DEFAULT;
        }
        return (A) ESRetrofitUtil.service;
    }

    /**
     * An empty or null host keeps the current host and cache. Any other host rebuilds unless it
     * equals API_HOST and the cache was built by this mode. A cached service of another class is
     * replaced by one made from the same Retrofit.
     */
    public static <A> A getService(Class<A> service, String host) {
        if (!TextUtils.isEmpty(host)) {
            if (host.equals(API_HOST) && service_type == SERVICE_TYPE_DEFAULT) {

            } else {
                // Clearing service as well makes the isInstance check below fail. A new proxy is
                // therefore always made, on a Retrofit built for the new host.
                retrofit = null;
                ESRetrofitUtil.service = null;
                API_HOST = host;
            }
        }

        // With an empty host nothing is cleared. A cached proxy of the same interface is then
        // returned even if another mode built it. A new proxy is made on whatever Retrofit is
        // cached, while service_type is still set to default.
        if (!service.isInstance(ESRetrofitUtil.service)) {
            ESRetrofitUtil.service = getRetrofit().create(service);
            service_type = SERVICE_TYPE_DEFAULT;
        }
        return (A) ESRetrofitUtil.service;
    }

    /**
     * Follows the rules of getService(Class, String), keyed to the encryption mode. A new
     * non-empty host, or a cache from another mode, clears retrofit and service so that
     * getRetrofitEncryption builds a signing client; an empty host leaves the cache as it is.
     */
    public static <A> A getServiceEncryption(Class<A> service, String host) {
        if (!TextUtils.isEmpty(host)) {
            if (host.equals(API_HOST) && service_type == SERVICE_TYPE_ENCRYPTION) {

            } else {
                retrofit = null;
                ESRetrofitUtil.service = null;
                API_HOST = host;
            }
        }

        if (!service.isInstance(ESRetrofitUtil.service)) {
            ESRetrofitUtil.service = getRetrofitEncryption().create(service);
            service_type = SERVICE_TYPE_ENCRYPTION;
        }
        return (A) ESRetrofitUtil.service;
    }

    /**
     * signature and timestamp are captured into the interceptor when the Retrofit is built, so
     * every call builds a new one that carries its own values.
     */
    public static <A> A getServiceOppo(Class<A> service, String host,String signature,String timestamp) {
        // With both fields cleared, the null check below always passes, so each call builds a new
        // OkHttpClient and Retrofit.
        retrofit = null;
        ESRetrofitUtil.service = null;
        if (!TextUtils.isEmpty(host)) {
            // An empty host keeps the last API_HOST, which any mode may have set.
            API_HOST = host;
        }

        if (ESRetrofitUtil.service == null) {
            ESRetrofitUtil.service = getRetrofitOppo(signature,timestamp).create(service);
            service_type = SERVICE_TYPE_OPPO;
        }
        return (A) ESRetrofitUtil.service;
    }


    /**
     * Builds the signature-mode client. Its interceptor keeps the signature and timestamp it was
     * built with and adds them, plus a JSON Content-Type, to every request.
     */
    private static Retrofit getRetrofitOppo(String signature,String timestamp) {
        if (retrofit == null) {
            HttpLogInterceptor httpLoggingInterceptor =
                    new HttpLogInterceptor(new HttpLogInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Log.i("rxJava", message);
                        }
                    });
            Interceptor interceptor = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    // addHeader appends rather than replaces, so a Content-Type already on the
                    // request stays beside this one. A null signature or timestamp makes OkHttp
                    // throw when a request is sent.
                    return chain.proceed(originalRequest.newBuilder()
                            .addHeader("Content-Type", "application/json; charset=utf-8")
                            .addHeader("signature", signature)
                            .addHeader("timestamp", timestamp)
                            .method(originalRequest.method(), originalRequest.body())
                            .build());

                }

                private String getFinalToken(Request originalRequest, String token) {
                    if (originalRequest != null && null != originalRequest.url()) {
                        String path = originalRequest.url().encodedPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.contains("private")) {

                            }
                        }
                    }

                    return token;
                }
            };
            // Reads and writes time out after 200 s and connects after 20 s. The header
            // interceptor is added first, so the logger sees the request with its added headers.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(200000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(200000, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(httpLoggingInterceptor);
            OkHttpClient client = httpClient.build();
            //Retrofit动态创建实现这个接口的实现类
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
     * Builds the default-mode client. Its interceptor reads the user token per request rather than
     * at build time, so a token saved after building is still sent.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLogInterceptor httpLoggingInterceptor =
                    new HttpLogInterceptor(new HttpLogInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Log.i("rxJava", message);
                        }
                    });
            Interceptor interceptor = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    String token = UserDataCacheManager.getInstance().getToken();
                    // Without a token the request goes out as the caller built it, with neither
                    // userToken nor the JSON Content-Type added.
                    if (TextUtils.isEmpty(token)) {
                        return chain.proceed(originalRequest.newBuilder()
                                .method(originalRequest.method(), originalRequest.body())
                                .build());

                    } else {
                        String finalToken = getFinalToken(originalRequest, token);
                        return chain.proceed(originalRequest.newBuilder()
                                .addHeader("Content-Type", "application/json; charset=utf-8")
                                .addHeader("userToken", token)
                                .method(originalRequest.method(), originalRequest.body())
                                .build());
                    }
                }

                private String getFinalToken(Request originalRequest, String token) {
                    if (originalRequest != null && null != originalRequest.url()) {
                        String path = originalRequest.url().encodedPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.contains("private")) {

                            }
                        }
                    }

                    return token;
                }
            };
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(200000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(200000, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(httpLoggingInterceptor);
            OkHttpClient client = httpClient.build();
            //Retrofit动态创建实现这个接口的实现类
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
     * Checked exception with a string error code. getMessage returns the field set here, because
     * the superclass is constructed without a message.
     */
    public static class APIException extends Exception {
        public String code;
        public String message;

        public APIException(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String getMessage() {
            return this.message;
        }
    }


    /**
     * Builds the encryption-mode client, whose interceptor signs each request. It hashes the body
     * and RSA-encrypts the app's AES key into an access key. It then passes that key, a
     * server-corrected time, a header map and a canonical form of the request to HttpUtils, which
     * produces the Authorization header.
     */
    private static Retrofit getRetrofitEncryption() {
        if (retrofit == null) {
            HttpLogInterceptor httpLoggingInterceptor =
                    new HttpLogInterceptor(new HttpLogInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Log.i("rxJava", message);
                        }
                    });
            Interceptor interceptor = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The token is read per request. It is added as a header but is not part of
                    // the signed header map.
                    String token = UserDataCacheManager.getInstance().getToken();

                    HttpUrl url = request.url();//获取url
                    // The method is upper-cased only for the canonical request; the rebuilt
                    // request keeps the original method string.
                    String method = request.method().toUpperCase();//获取请求方式
                    URL url1 = url.url();
                    String host = url1.getHost();//获取域名

                    Log.i("112234234", "Host--" + host);
                    String urlPath = url1.getPath();//获取请求路径

                    Log.i("112234234", "urlPath--" + urlPath);
                    // getQuery returns null when the URL has no query string, and that null is
                    // passed to getCanonicalRequest as it is.
                    String query = url1.getQuery(); //获取查询字符串

                    Log.i("112234234", "query--" + query);
                    RequestBody requestBody = request.body();//获取请求对象
                    String contentMd5 = "";
                    Long contentLength = null;
                    try {
                        if (requestBody != null) {
                            contentLength = requestBody.contentLength();
                            Buffer buffer = new Buffer();
                            // The body is written into a separate Buffer only to hash it; the
                            // rebuilt request is given the same RequestBody object.
                            requestBody.writeTo(buffer);
                            contentMd5 = HttpUtils.get128MD5ToBase64(buffer);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A missing body and OkHttp's -1 for an unknown length are both signed as 0.
                    // For example, a GET without a body signs length 0 with an empty MD5.
                    if (contentLength == null || contentLength == -1) {
                        contentLength = 0l;
                    }
                    Log.i("112234234", "contentLength--" + contentLength);
                    Log.i("112234234", "contentMd5--" + contentMd5);

                    String aeskey = VideoApp.getInstance().getAeskey();

                    Log.i("112234234", "HS_PUBLIC_KEY--" + HS_PUBLIC_KEY);
                    String key = "";
                    // If encryption throws, including on a null aeskey, the exception is caught
                    // and key stays empty, so signing continues with an empty access key.
                    try {
                        key = com.zalratec.converter.util.sb.Base64.encode(RSAUtils.encryptByPublicKey(aeskey.getBytes(), HS_PUBLIC_KEY));
                        Log.i("112234234", "accessKeyId2--" + key);
                        // replaceAll takes a regex, but '/' is literal in one, so every slash
                        // becomes '-'. For example, 'ab/c/' turns into 'ab-c-'.
                        key = key.replaceAll("/", "-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The prefix below uses local epoch seconds minus getDiffTime, which is
                    // unboxed and so must not be null. For example, 5000 s locally with a diff of
                    // 30 gives 4970.
                    Log.i("112234234", "accessKeyId--" + key);

                    //鉴权字符串的前缀，包括密钥以及与服务器校正后的时间
                    String authStringPrefix = HttpUtils.getAuthStringPrefix(key,
                            String.valueOf(System.currentTimeMillis() / 1000
                                    - VideoApp.getInstance().getDiffTime().longValue()));
                    Log.i("112234234", "authStringPrefix--" + authStringPrefix);
                    //创建请求头部
                    SortedMap<String, String> header = HttpUtils.getHeaderParameters(host, String.valueOf(contentLength), contentMd5);
                    //创建签名头
                    String signedHeaders = HttpUtils.getSignedHeaders(header);
                    Log.i("112234234", "signedHeaders--" + signedHeaders);
                    //创建规范请求
                    String canonicalRequestStr = HttpUtils.getCanonicalRequest(
                            method,
                            urlPath,
                            query,
                            header);
                    Log.i("112234234", "canonicalRequestStr--" + canonicalRequestStr);
                    //根据鉴权字符串以及规范后的请求体进行加密
                    String authStr = HttpUtils.getAuthString(
                            authStringPrefix,
                            signedHeaders,
                            HttpUtils.getSignature(canonicalRequestStr, HttpUtils.getSigningKey(authStringPrefix, aeskey)));
                    //添加自定义的请求头
                    Request.Builder builder = request.newBuilder()
                            .method(request.method(), request.body());
                    // The header map that produced signedHeaders and the canonical request is
                    // copied onto the request here. The null check skips this step if
                    // getHeaderParameters returns null.
                    if (header != null) {
                        HttpUtils.addRequestHeader(builder, header);
                    }
                    if (!TextUtils.isEmpty(token)) {
                        builder.addHeader("userToken", token);
                    }
                    // Authorization is added after the other headers. It carries the prefix, the
                    // signed-header list and the signature, combined by getAuthString.
                    builder.addHeader("Authorization", authStr);
                    request = builder.build();

                    Headers header1 = request.headers();
                    for (String key1 : header1.names()) {
                        List<String> h = header1.values(key1);
                        for (String s : h) {
                            // 凭据类请求头不输出明文
                            String value = "userToken".equalsIgnoreCase(key1)
                                    || "Authorization".equalsIgnoreCase(key1) ? "***" : s;
                            Log.i("112234234", "  h name-- " + key1 + "h values-- " + value);
                        }
                    }
                    return chain.proceed(request);
                }
            };
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(200000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(200000, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(httpLoggingInterceptor);
            OkHttpClient client = httpClient.build();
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
     * One transformer per ESRetrofitUtil instance, shared by all of its applySchedulers calls.
     * Each encryption variant instead creates a new transformer per call.
     */
    private DefaultObservableTransformer defaultTransformer = new DefaultObservableTransformer<>();

    protected ObservableTransformer applySchedulers() {
        return defaultTransformer;
    }

    /**
     * The class-only, Type-only and two-argument variants all build an
     * EncryptionObservableTransformer, passing null for whichever argument is left out.
     */
    protected <T> ObservableTransformer applySchedulersEncryptionClass(Class<T> dto) {
        return new EncryptionObservableTransformer<>(dto, null);
    }

    protected <T> ObservableTransformer applySchedulersEncryptionList(Type type) {
        return new EncryptionObservableTransformer<>(null, type);
    }

    protected <T> ObservableTransformer applySchedulersEncryption(Class<T> dto, Type type) {
        return new EncryptionObservableTransformer<>(dto, type);
    }

    /**
     * Numbers and strings become text/plain bodies holding their text form. For example, 42
     * becomes the body '42'.
     */
    protected RequestBody createRequestBody(int p) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(p));
    }

    protected RequestBody createRequestBody(long p) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(p));
    }

    protected RequestBody createRequestBody(String p) {
        return RequestBody.create(MediaType.parse("text/plain"), p);
    }

    protected RequestBody createRequestBody(File p) {
        return RequestBody.create(MediaType.parse("image/*"), p);
    }
}

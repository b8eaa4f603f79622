/*
 * intercept logs the outgoing request, passes it on with chain.proceed, then logs the response and
 * returns it unchanged. Request and response headers both go through logHeaders, and every line
 * goes to the one Logger. The time shown covers only chain.proceed, not the request logging.
 */
package com.zalratec.converter.util.sb;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Logs each request and its response through the given Logger: method, URL, headers and body,
 * then code, time and body. Credential headers are shown as "***", as ESRetrofitUtil does, and
 * multipart bodies are not printed.
 */
public class HttpLogInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public HttpLogInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + " " + request.url());
        logHeaders(request.headers());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            MediaType contentType = requestBody.contentType();
            // A type such as multipart/form-data has type "multipart"; only its length is logged,
            // which is -1 when unknown.
            if (contentType != null && "multipart".equals(contentType.type())) {
                logger.log("(multipart body, " + requestBody.contentLength() + " bytes)");
            } else {
                // Copies the body into memory so it can be logged as text, decoded with charset's
                // result.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                logger.log(buffer.readString(charset(contentType)));
            }
        }
        logger.log("--> END " + request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Rethrows so the caller still gets the failure; no response lines are logged.
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Integer division truncates: 2,499,999 ns gives 2 ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        logger.log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        logHeaders(response.headers());
        // peekBody copies the body, so the caller can still read it.
        ResponseBody peek = response.peekBody(1024 * 1024);
        logger.log(peek.string());
        logger.log("<-- END HTTP");
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            // Matching ignores case, so "authorization" is masked too; the header name is still
            // logged.
            String value = "userToken".equalsIgnoreCase(name) || "Authorization".equalsIgnoreCase(name)
                    ? "***" : headers.value(i);
            logger.log(name + ": " + value);
        }
    }

    /**
     * Falls back to UTF-8 when there is no content type or it has no charset parameter, as with
     * application/json.
     */
    private static Charset charset(MediaType contentType) {
        return contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
    }
}

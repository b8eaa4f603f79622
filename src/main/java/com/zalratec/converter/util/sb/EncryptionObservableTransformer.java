/*
 * Used with compose on a Retrofit Observable of encrypted envelopes. After moving to the io
 * scheduler and then to the main thread, flatMap checks the code, decrypts data and parses it, so
 * a subscriber gets one typed object, a plain completion, or an APIException. Decryption and
 * parsing therefore run on the main thread. The key is read from VideoApp for each response, so a
 * changed key applies from the next response on.
 */
package com.zalratec.converter.util.sb;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalratec.converter.VideoApp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Like DefaultObservableTransformer, but data arrives as Base64 AES text. It is decrypted with
 * the app's AES key, the one the signing interceptor sends RSA-encrypted, and the JSON inside is
 * parsed into clz, or into type when clz is null.
 */
public class EncryptionObservableTransformer<T> implements ObservableTransformer<com.zalratec.converter.util.sb.resp.EncryptionBaseResponse<T>, T> {

    private Class<T> clz;
    /**
     * For generic targets such as lists, whose element type a Class cannot carry; clz wins when
     * both are set.
     */
    private Type type;

    public EncryptionObservableTransformer(Class<T> clz, Type type) {
        this.clz = clz;
        this.type = type;
    }

    @Override
    public ObservableSource<T> apply(Observable<com.zalratec.converter.util.sb.resp.EncryptionBaseResponse<T>> upstream) {
        // RxAndroid is not on the class path, so the main thread is reached through a Handler.
        Scheduler mainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .flatMap(new Function<com.zalratec.converter.util.sb.resp.EncryptionBaseResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(com.zalratec.converter.util.sb.resp.EncryptionBaseResponse<T> response) throws Exception {
                        if (!response.isSuccess()) {
                            return Observable.error(new ESRetrofitUtil.APIException(String.valueOf(response.code), response.msg));
                        }
                        // Null or empty data counts as none, so such a response completes without
                        // an item.
                        if (TextUtils.isEmpty(response.data)) {
                            return Observable.empty();
                        }
                        // A wrong key or damaged text makes decrypt throw, and flatMap turns the
                        // exception into onError for the subscriber.
                        String json = decrypt(response.data, VideoApp.getInstance().getAeskey());
                        // A new Gson is made for each response. A JSON literal null parses to
                        // null, which the next check turns into a plain completion.
                        T result = clz != null ? new Gson().fromJson(json, clz) : new Gson().<T>fromJson(json, type);
                        if (result == null) {
                            return Observable.empty();
                        }
                        return Observable.just(result);
                    }
                });
    }

    /**
     * The reverse of AdCommonBizUtils.encode: AES/ECB/PKCS5 over Base64 text. The key is taken as
     * the bytes of the key text, as the signing interceptor uses it.
     */
    private static String decrypt(String data, String aesKey) throws Exception {
        // ECB with PKCS5 padding, matching the encrypting side. The key must be 16, 24 or 32 bytes
        // long, or init throws.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // getBytes uses the platform default charset, UTF-8 on Android, so a 16-character ASCII
        // key gives a 16-byte AES-128 key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(), "AES"));
        // DEFAULT decoding accepts line breaks in the text; doFinal checks the padding and throws
        // if it does not fit.
        byte[] plain = cipher.doFinal(android.util.Base64.decode(data, android.util.Base64.DEFAULT));
        // The plain bytes are read as UTF-8 for the JSON parser.
        return new String(plain, StandardCharsets.UTF_8);
    }
}

/*
 * Applied with compose to a Retrofit Observable of BaseResponse. It sets the threads and then
 * unwraps each envelope in flatMap, so subscribers receive only the data or an error. The unwrap
 * comes after observeOn, so it runs on the main thread.
 */
package com.zalratec.converter.util.sb;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the request on the io scheduler and delivers on the main thread. A successful response
 * passes on its data; a response without data completes with no item. Any other code arrives as
 * an ESRetrofitUtil.APIException.
 */
public class DefaultObservableTransformer<T> implements ObservableTransformer<BaseResponse<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
        // RxAndroid is not on the class path, so the main thread is reached through a Handler.
        Scheduler mainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(BaseResponse<T> response) throws Exception {
                        if (!response.isSuccess()) {
                            // The numeric code is passed as its decimal text, so 401 becomes
                            // "401".
                            return Observable.error(new ESRetrofitUtil.APIException(String.valueOf(response.code), response.msg));
                        }
                        if (response.data == null) {
                            // Completing empty means onNext never fires, so a subscriber waiting
                            // for an item must also handle onComplete.
                            return Observable.empty();
                        }
                        return Observable.just(response.data);
                    }
                });
    }
}

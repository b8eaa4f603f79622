/*
 * A lazily created singleton that adds the upload call on top of ESRetrofitUtil. The request is
 * serialized and wrapped in a JSON body, then sent through a service that getServiceOppo builds
 * for the chosen host with sign and timestamp. applySchedulers then sets the threads and unwraps
 * the reply.
 */
package com.zalratec.converter.util.sb;

import com.zalratec.converter.util.ApiService;
import com.zalratec.converter.util.JsonUtils;
import com.zalratec.converter.util.sb.req.OppoActiveDataRequest;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * The calls the app makes through ESRetrofitUtil. Only the attribution upload is used.
 */
public class ESRetrofitWrapper extends ESRetrofitUtil {

    /**
     * Base URL of the attribution upload; ApiService appends "uploadActiveData". The system
     * property named here points it elsewhere, for example at a server on this machine, and is
     * read at each upload. Either must end with '/'.
     */
    private static final String OPPO_HOST_PROPERTY = "converter.oppo.host";
    private static final String OPPO_HOST = "https://www.service.example/api/";

    private static ESRetrofitWrapper mInstance;

    /**
     * synchronized makes the null check and the creation one step, so two threads cannot create
     * two instances.
     */
    public static synchronized ESRetrofitWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new ESRetrofitWrapper();
        }
        return mInstance;
    }

    /**
     * Posts the request as the same JSON text that sign was computed over.
     */
    public Observable<Object> uploadActiveData(OppoActiveDataRequest request, String sign, String timestamp) {
        // With no such property set, the fixed host is used.
        String host = System.getProperty(OPPO_HOST_PROPERTY, OPPO_HOST);
        // MediaType_Json comes from ESRetrofitUtil and sets the body's content type.
        RequestBody body = RequestBody.create(MediaType_Json, JsonUtils.toJsonString(request));
        return getServiceOppo(ApiService.class, host, sign, timestamp)
                .uploadActiveData(body)
                .compose(applySchedulers());
    }
}

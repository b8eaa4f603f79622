/*
 * Receives either a result with its JSON text, or a failure reason.
 */
package com.zalratec.converter.util.net.listeners;

import org.json.JSONException;

public interface CommonResponseListener {

    void onSuccess(Object responseObj, String json) throws JSONException;

    void onFailure(Object reasonObj);

}

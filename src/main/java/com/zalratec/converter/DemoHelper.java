/*
 * Reads the platform's ANDROID_ID and, only when it has a value, stores it through
 * UserDataCacheManager.setOaid.
 */
package com.zalratec.converter;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalratec.converter.common.UserDataCacheManager;

/**
 * Looks up this device's id and caches it as the oaid that the attribution uploads send.
 */
public class DemoHelper {

    /**
     * The platform's ANDROID_ID is the id this device has. Nothing is stored when it is empty, so
     * VideoApp asks again on the next start.
     */
    public void getDeviceIds(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty is true for null as well as "", so neither is cached.
        if (!TextUtils.isEmpty(id)) {
            UserDataCacheManager.getInstance().setOaid(id);
        }
    }
}

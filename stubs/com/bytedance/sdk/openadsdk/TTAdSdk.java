// Stand-in for the Pangle ad SDK's TTAdSdk: no network; hands out one ad manager whose loads answer
// with a placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final String TAG = "TTAdSdk";
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        // This stub only logs the app id, while the real SDK starts its ad services here.
        Log.d(TAG, "init appId: " + config.getAppId());
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}

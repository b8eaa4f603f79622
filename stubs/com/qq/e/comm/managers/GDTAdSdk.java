// Stand-in for Tencent's GDT ad SDK entry point: no network; start reports success on the main
// thread.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GDTAdSdk {
    private static final String TAG = "GDTAdSdk";

    public static void initWithoutStart(Context context, String appId) {
        // Only logs here; the context is not used.
        Log.d(TAG, "initWithoutStart appId: " + appId);
    }

    public static void start(OnStartListener listener) {
        // onStartFailed is never called in this stub.
        new Handler(Looper.getMainLooper()).post(listener::onStartSuccess);
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}

// Stand-in for the GDT ad SDK's NativeExpressAD: loadAD answers, on the main thread, with one
// placeholder view through onADLoaded.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    private static final String TAG = "NativeExpressAD";
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    // The placeholder ad has no video.
    public void setVideoOption(VideoOption videoOption) {
    }

    // One placeholder, whatever the count.
    public void loadAD(int count) {
        Log.d(TAG, "loadAD " + posId);
        // onNoAD is never called here; the load succeeds whatever posId is.
        new Handler(Looper.getMainLooper()).post(() -> listener.onADLoaded(
                Collections.singletonList(new NativeExpressADView(context, listener))));
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView nativeExpressADView);

        void onRenderSuccess(NativeExpressADView nativeExpressADView);

        void onADClosed(NativeExpressADView nativeExpressADView);

        void onADClicked(NativeExpressADView nativeExpressADView);

        void onADExposure(NativeExpressADView nativeExpressADView);

        void onADLeftApplication(NativeExpressADView nativeExpressADView);

        void onNoAD(AdError adError);
    }
}

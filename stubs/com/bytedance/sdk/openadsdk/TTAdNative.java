// Stand-in for the Pangle ad SDK's TTAdNative: every load answers, on the main thread, with one
// placeholder ad (a grey view reading "Ad") through the listener a fill would reach.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static final String TAG = "TTAdNative";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        Log.d(TAG, "loadFullScreenVideoAd " + adSlot.getCodeId());
        handler.post(() -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        Log.d(TAG, "loadBannerExpressAd " + adSlot.getCodeId());
        handler.post(() -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(placeholder(context)))));
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        Log.d(TAG, "loadFeedAd " + adSlot.getCodeId());
        handler.post(() -> listener.onFeedAdLoad(
                Collections.singletonList(new TTFeedAd(placeholder(context)))));
    }

    // Full width, 60 dp high.
    private static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    public interface FullScreenVideoAdListener {
        /**
         * onError is never called in this stub, because every load succeeds, while the real SDK
         * reports failed or empty loads through it.
         */
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}

// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: loadAD reports a received and rendered ad on
// the main thread; show() opens a full-screen dialog reading "Ad" that a tap closes.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class UnifiedInterstitialAD {
    private static final String TAG = "UnifiedInterstitialAD";
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    // The placeholder ad has no video.
    public void setMaxVideoDuration(int seconds) {
    }

    public void loadAD() {
        Log.d(TAG, "loadAD " + posId);
        // Every load succeeds here, whatever posId is, so onNoAD and onRenderFail are never
        // called.
        handler.post(() -> {
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void show() {
        Dialog shown = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        // A tap only closes this placeholder, so onADClicked and onADLeftApplication are never
        // called, unlike a real ad.
        view.setOnClickListener(v -> shown.dismiss());
        shown.setContentView(view);
        shown.setOnDismissListener(d -> listener.onADClosed());
        dialog = shown;
        shown.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // No callbacks after this.
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        dialog = null;
    }
}

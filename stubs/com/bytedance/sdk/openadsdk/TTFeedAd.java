// Stand-in for the Pangle ad SDK's TTFeedAd: render() hands the placeholder view to the render
// listener on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTFeedAd {
    private final View view;
    private ExpressRenderListener renderListener;

    TTFeedAd(View view) {
        this.view = view;
    }

    public View getAdView() {
        return view;
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> renderListener.onRenderSuccess(
                view, view.getLayoutParams().width, view.getLayoutParams().height, true));
    }

    // The placeholder has no dislike menu.
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }
}

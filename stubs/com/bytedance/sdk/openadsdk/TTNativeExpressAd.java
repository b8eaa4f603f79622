// Stand-in for the Pangle ad SDK's TTNativeExpressAd: a banner whose view is the placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public View getExpressAdView() {
        return view;
    }

    // The placeholder is neither clicked nor rendered remotely, so nothing reaches the listener.
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    }

    // The placeholder has no dislike menu.
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}

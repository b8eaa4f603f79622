// Stand-in for the GDT ad SDK's NativeExpressADView: holds a placeholder (a grey view reading "Ad",
// full width, 60 dp high); render() reports success on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void render() {
        // Only render success is reported; onADExposure, onADClicked and onRenderFail are never
        // called for this view.
        handler.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}

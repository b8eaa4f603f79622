/*
 * Loads and shows ads through two SDKs. Full-screen video, banner and feed ads come from the
 * com.bytedance SDK, while an interstitial and a native express ad come from the com.qq.e SDK.
 * Each ad-loading public method first asks SUtils.isCanAd() and returns without loading anything
 * when it is false. Load results arrive in listener callbacks, which either show the ad or attach
 * its view to a FrameLayout the caller passes in. Those callbacks read static fields (banner ad,
 * express container, interstitial), so each new request replaces what the previous one stored.
 */
package com.zalratec.converter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zalratec.converter.util.DisplayUtil;
import com.zalratec.converter.util.sb.AdCommonBizUtils;

import java.util.List;

public class  GMAdUtils {
    /**
     * Banner listeners are rebuilt by initListeners on every loadBannerAd call. A later banner
     * load therefore rebinds them to the newer container.
     */
    private static TTAdNative.NativeExpressAdListener mBannerListener;
    /**
     * Holds the first ad of the most recent banner load. showBannerAd reads it after
     * onNativeExpressAdLoad sets it.
     */
    private static TTNativeExpressAd mBannerAd;
    private static TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private static TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private static String TAG = "GMAdUtils";

    /**
     * Logs the ECPM of the ad that was actually shown. Nothing happens when the ad has no
     * mediation manager or no show ECPM.
     */
    public static void printShowInfo(TTFullScreenVideoAd fullScreenVideoAd) {
        MediationBaseManager mediationManager = fullScreenVideoAd.getMediationManager();
        if (mediationManager != null) {
            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
            if (showEcpm != null) {
                logEcpmInfo(showEcpm);

            }
        }
    }

    /**
     * Logs every ECPM field, then checks the integer part of the ECPM value against a threshold.
     */
    public static void logEcpmInfo(MediationAdEcpmInfo item) {
        Log.d(TAG,"EcpmInfo: "
                + "\nSdkName: " + item.getSdkName()
                + ",\nCustomSdkName: " + item.getCustomSdkName()
                + ",\nSlotId: " + item.getSlotId()
                + ",\nEcpm: " + item.getEcpm()
                + ",\nReqBiddingType: " + item.getReqBiddingType()
                + ",\nErrorMsg: " + item.getErrorMsg()
                + ",\nRequestId: " + item.getRequestId()
                + ",\nRitType: " + item.getRitType()
                + ",\nAbTestId: " + item.getAbTestId()
                + ",\nScenarioId: " + item.getScenarioId()
                + ",\nSegmentId: " + item.getSegmentId()
                + ",\nChannel: " + item.getChannel()
                + ",\nSubChannel: " + item.getSubChannel()
                + ",\ncustomData: " + item.getCustomData());
        // Only a value with a decimal point is examined; for example, "500" without a dot is
        // skipped entirely.
        String ecpm = item.getEcpm();
        if(ecpm.contains(".")){
            String[] ss = ecpm.split("\\.");
            Log.d(TAG,"EcpmInfo: "+"\nEcpm: " + ss.toString()
                   +",\n");
            // split drops trailing empty strings, so "500." gives a single element and is skipped
            // as well.
            if(ss.length > 1){
                // Only the integer part is parsed, so "12345.67" gives 12345.
                int result = Integer.parseInt(ss[0]);
                Log.d(TAG,"EcpmInfo result: "+"\nEcpm: result" + result
                        +",\n");
              // Integer division makes this true only from 11100 upward. For example, 12345/100 =
              // 123 > 110 calls upreg, while 11099/100 = 110 does not.
              if(result/100 >110){
                  AdCommonBizUtils.upreg();
              }
            }
        }
    }

    /**
     * Loads a vertical full-screen video for code id and shows it as soon as it loads. Load errors
     * are only logged; nothing retries or falls back.
     */
    public static void showfullVedioGM(Activity context,String id,String txsid) {
        if(!SUtils.isCanAd()){
            return;
        }
        Log.d(TAG, "Callback --> showfullVedioGM id   " + id);
        // The ad native comes from TTAdManagerHolder here, whereas the banner and feed loaders use
        // TTAdSdk.getAdManager().
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setOrientation(1) // vertical
                .build();
        Log.d(TAG, "Callback --> showfullVedioGM id   " + id);
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(TAG, "Callback --> onFullScreenVideoAdLoad");
                // The interaction listener is set before showFullScreenVideoAd, so onAdShow fires
                // with it in place and the shown ECPM gets logged.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                        printShowInfo(ad);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });
                // Shows right on load, without waiting for either onFullScreenVideoCached
                // callback.
                ad.showFullScreenVideoAd(context);
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, "Callback --> onFullScreenVideoCached  " + id);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d(TAG, "Callback --> onFullScreenVideoCached");
            }
        });
    }

    /**
     * Shows a com.qq.e interstitial for txid, guarded by the same ad permission check.
     */
    public static void showfullVedioGM2(Activity context,  String txid) {
        if(!SUtils.isCanAd()){
            return;
        }
        showtx(context,txid);
    }


    /**
     * Requests a banner whose accepted image size is 320×130 dp, converted to pixels for the given
     * context.
     */
    public static void loadBannerAd(Activity context,
                                    final FrameLayout flBanner,
                                    String mMediaId,
                                    String txid) {
        if(!SUtils.isCanAd()){
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setImageAcceptedSize(UIUtils.dp2px(context,320), UIUtils.dp2px(context,130))
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Must run before the load, because the load takes mBannerListener and that listener
        // captures flBanner for display.
        initListeners(context,flBanner);
        ttAdNative.loadBannerExpressAd(adSlot, mBannerListener);
    }

    private static void initListeners(Activity context,final FrameLayout flBanner) {

        mBannerListener = new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG,"banner load fail: " + "errCode: " + code + ", errMsg: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // A null or empty list leaves the container as it was.
                if (null == ads || ads.size() <= 0) {
                    Log.d(TAG,"banner load success, but list is null");
                    return;
                }

                Log.d(TAG,"banner load success");
                // Only the first ad is used; any others are ignored.
                mBannerAd = ads.get(0);
                showBannerAd(context,flBanner);
            }
        };

        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG,"banner clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG,"banner showed");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG,"banner renderFail, errCode" + code + ", errMsg: " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                Log.d(TAG,"banner render success" );
            }
        };

        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.d(TAG,"banner closed" );
                // Choosing a dislike reason removes the banner from its container.
                flBanner.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * Attaches listeners and the dislike callback before taking the express view, so clicks,
     * renders and dismissals are reported for the view that gets added.
     */
    private static void showBannerAd(Activity context,final FrameLayout mBannerContainer ) {
        if (null != mBannerAd) {
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
            mBannerAd.setDislikeCallback(context, mDislikeCallback);
            View bannerView = mBannerAd.getExpressAdView();
            if (null != bannerView && null != mBannerContainer) {
                // Clears the container first so it holds at most one banner view.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
        } else {
            // Reached only when no banner ad has been stored yet; it logs a message instead of
            // showing anything.
            Log.d(TAG,"\u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a\u6216\u7b49\u5f85\u5e7f\u544a\u52a0\u8f7d\u5b8c\u6bd5\u540e\u518d\u5c55\u793a\u5e7f\u544a");
        }
    }

    // Fallback native express ad, used when the feed ad fails to load
    private static void refreshAd(Activity context,int expectedWidth,FrameLayout mExpressContainer,String id) {
        // Stored statically because the shared nativeExpressADListener adds the loaded view to
        // this container.
        container = mExpressContainer;
        // Width comes from the caller (the feed width in dp) and height adapts to the content.
        nativeExpressAD = new NativeExpressAD(context, new ADSize(expectedWidth,ADSize.AUTO_HEIGHT), id, nativeExpressADListener);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build());
        // Requests a single ad.
        nativeExpressAD.loadAD(1);
    }

    static NativeExpressADView nativeExpressADView;
    static FrameLayout container;

    static NativeExpressAD nativeExpressAD;

    /**
     * One listener instance serves every refreshAd call and always targets the most recently
     * stored container.
     */
    static NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {


        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            Log.i(TAG,"onADLoaded: "+list.size());
            // Destroys the previous view before replacing it, so only one native express view
            // stays alive.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            // Renders the first returned view and puts it in place of anything already in the
            // container.
            nativeExpressADView = list.get(0);
            nativeExpressADView.render();
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(nativeExpressADView);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.i(TAG,"onNoAD: ");
        }

    };


    /**
     * Loads one horizontal feed ad sized to the screen width and renders it into flBanner. On a
     * load error it falls back to a com.qq.e native express ad with txid.
     */
    public static void iniAdFeed(Activity context, FrameLayout flBanner, String id,String txid){
        if(!SUtils.isCanAd()){
            return;
        }
        // Emptied up front because the render callback adds the view without clearing the
        // container again.
        flBanner.removeAllViews();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Screen width in pixels is converted to dp, less 15. For example, 1080 px at density 3.0
        // gives 360 − 15 = 345.
        int mExpressViewWidth = (int) DensityUtil.px2dp(DisplayUtil.getScreenWidth(context)) - 15;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setExpressViewAcceptedSize(mExpressViewWidth, 0) // height 0: adaptive
                .setAdCount(1)
                .setOrientation(2) // horizontal
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setBidNotify(true)
                        .setSplashShakeButton(true)
                        .setSplashPreLoad(true)
                        .setAllowShowCloseBtn(true)
                        .build())
                .build();
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.d(TAG,"onError " + message);
                    // The fallback reuses the same width and container, so either SDK fills the
                    // same slot.
                    refreshAd(context,mExpressViewWidth,flBanner,txid);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    // A null or empty list leaves the container empty, as for the banner.
                    if (null == ads || ads.size() <= 0) {
                        Log.d(TAG,"feed load success, but list is null");
                        return;
                    }
                    Log.d(TAG,"onFeedAdLoad "+ads.size() );
                    TTFeedAd ttad = ads.get(0);
                    // Both callbacks are bound before render(), so the render-success callback is
                    // in place to add the view.
                    bindAdListener(ttad,flBanner);
                    bindDislike(context,ttad,flBanner);


                    ttad.render();
                }
            });

    }
    // Adds the feed ad view to the container once rendered
    private static void bindAdListener(TTFeedAd ad,final FrameLayout mExpressContainer) {
        ad.setExpressRenderListener((view, width, height, isExpress) -> {
            Log.d(TAG,"onRenderSuccess " + width + "*" + height + "  -" + isExpress);

            // Adds the view on top of whatever the container holds. iniAdFeed empties it before
            // loading, so normally this is the only child.
            mExpressContainer.addView(ad.getAdView());

        });

    }
    private static void bindDislike(Context context,TTFeedAd ad, final FrameLayout mExpressContainer) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Log.d(TAG,"setDislikeCallback onShow ");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.d(TAG,"setDislikeCallback onSelected ");
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.d(TAG,"setDislikeCallback onCancel ");
            }
        });
    }




    /**
     * The one live interstitial. getIAD replaces it, and txListener shows it once rendered.
     */
    private static UnifiedInterstitialAD iad;

    /**
     * Builds a fresh interstitial and starts loading it. Display happens later, in
     * txListener.onRenderSuccess.
     */
    private static void showtx(Context context, String posId){
        iad = getIAD(context,posId);
        if (null != iad) {
            iad.loadAD();
        }
    }
    /**
     * Closes and destroys any previous interstitial before creating a new one, so each call starts
     * from a new instance. The context must be an Activity because of the cast.
     */
    private static UnifiedInterstitialAD getIAD(Context context, String posId) {
        if(iad!=null){
            iad.close();
            iad.destroy();
            iad=null;
        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD((Activity) context, posId, txListener);
            // Caps the video length at 10 in the SDK's units.
            iad.setMaxVideoDuration(10);
        }
        return iad;
    }
    /**
     * Shared by every interstitial created in getIAD. Apart from logging no-ad errors, it only
     * acts on render success.
     */
    static UnifiedInterstitialADListener txListener=new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.i(TAG,"onNoAD: "+adError.getErrorMsg());
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onRenderSuccess() {
            // Shows only after rendering succeeds; render failure leaves the ad unshown.
            iad.show();
        }

        @Override
        public void onRenderFail() {
        }
    };
}

/*
 * Holds the process-wide application singleton and a main-thread Handler, runs SDK setup at
 * startup, and shows a full-screen ad when the app comes back from the background. onCreate skips
 * setup while UserDataCacheManager reports a first launch; otherwise initConfig fetches device
 * ids, starts an asynchronous IP-to-city lookup, starts the ad SDKs if SUtils allows ads, and
 * starts analytics. Background detection uses shared state: onTrimMemory sets isBackground when
 * all UI is hidden, and the next resumed activity clears it and asks for an ad. The static IP
 * helpers can also be used on their own from any Context.
 */
package com.zalratec.converter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zalratec.converter.Activity.SplashActivity;
import com.zalratec.converter.common.UserDataCacheManager;
import com.zalratec.converter.util.net.clients.CommonOkHttpClient;
import com.zalratec.converter.util.net.listeners.CommonResponseListener;
import com.zalratec.converter.util.net.requests.RequestParams;
import com.zalratec.converter.util.net.responses.DisposeDataHandle;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoApp extends Application {

    String TAG="VideoApp";
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static VideoApp application;
    public static int showkp;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's looper; null before onCreate.
     */
    private static Handler mainHandler;
    private Long diffTime = 0L;
    /**
     * Empty means not yet loaded; getAeskey fills it lazily from the cache.
     */
    private String aeskey = "";
    /**
     * Flag that is raised by onTrimMemory and consumed by the next onActivityResumed, so each
     * return from the background triggers at most one ad.
     */
    private boolean isBackground = false;
    /**
     * Written only by the getip callback, so it stays empty until that request succeeds.
     */
    public static String mCity = "";
    private static final String ONESIGNAL_APP_ID = "########-####-####-####-############";
    public Long getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(Long diffTime) {
        this.diffTime = diffTime;
    }

    /**
     * Reads UserDataCacheManager again only while the held key is empty; once a non-empty key is
     * stored, later changes in the cache are not seen here.
     */
    public String getAeskey() {
        if (TextUtils.isEmpty(aeskey)) {
            aeskey = UserDataCacheManager.getInstance().getTempAesKey();
        }
        return aeskey;
    }

    public static VideoApp getInstance() {
        return application;
    }
    /**
     * The ad SDK is set up in two steps, initWithoutStart and then start; both start callbacks are
     * empty, so success and failure are treated the same.
     */
    public void inittx(){
        GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }
            @Override
            public void onStartFailed(Exception e) {
            }
        });
    }
    /**
     * Order of steps: device ids, IP lookup, ad SDKs (only if SUtils.isCanAd()), analytics, then
     * UserDataCacheManager.setFirst(). onCreate calls this only when isFirst() is false.
     */
    public void initConfig(){
        getoaid();
        getip();
        if (SUtils.isCanAd()){
        //穿山甲初始化sdk
        TTAdManagerHolder.init(this);
        inittx();
        }
        UmInit();
        UserDataCacheManager.getInstance().setFirst();

    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that getInstance is non-null for every later step.
        application = this;
        // Registered here, before any activity exists, so the callbacks see the very first
        // activity.
        watchReturnFromBackground();
        mainHandler = new Handler();

        if (UserDataCacheManager.getInstance().isFirst()) {
            //首次启动不进行任何初始化操作
        } else {
          initConfig();
        }

    }



    public static Handler getMainHandler() {
        return mainHandler;
    }




    /**
     * preInit and init get the same key and channel; logging is off, page views are collected
     * automatically, and events from several processes are recorded.
     */
    private void UmInit() {

        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "oppo");

        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "oppo", UMConfigure.DEVICE_TYPE_PHONE, "");

        UMConfigure.setLogEnabled(false);

        //页面数据采集模式设置：自动统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        UMConfigure.setProcessEvent(true);//支持多进程打点
    }


    /**
     * Requests device ids only when no OAID is cached yet; any exception is printed and swallowed
     * so that startup goes on.
     */
    private void getoaid() {

        try {
            if (TextUtils.isEmpty(UserDataCacheManager.getInstance().getOaid()))
                new DemoHelper().getDeviceIds(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void watchReturnFromBackground() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override

            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Createdactivity==null   " + (activity == null) + "     activity.isFinishing()  " + activity.isFinishing() + "    activity.isDestroyed()  " + activity.isDestroyed());

            }

            @Override

            public void onActivityStarted(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Startedactivity==null   " + (activity == null) + "     activity.isFinishing()   " + activity.isFinishing() + "   activity.isDestroyed()  " + activity.isDestroyed());

            }

            @Override

            public void onActivityResumed(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was oResumedactivity==null   " + (activity == null) + "activity.isFinishing()   " + activity.isFinishing() + "activity.isDestroyed() " + activity.isDestroyed());

                // The flag is cleared before the ad is shown, so a second resume while the ad is
                // up does not show another one.
                if (isBackground) {

                    isBackground = false;
                    showAdOnReturn(activity);
                }
            }

            @Override

            public void onActivityPaused(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Pauseedactivity==null   " + (activity == null) + "activity.isFinishing()   " + activity.isFinishing() + "activity.isDestroyed()  " + activity.isDestroyed());

            }

            @Override

            public void onActivityStopped(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Stopedactivity==null    " + (activity == null) + "activity.isFinishing()   " + activity.isFinishing() + "activity.isDestroyed() " + activity.isDestroyed());

            }

            @Override

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was SaveInstanceStateactivity==null " + (activity == null) + "activity.isFinishing()   " + activity.isFinishing() + "activity.isDestroyed()  " + activity.isDestroyed());

            }

            @Override

            public void onActivityDestroyed(Activity activity) {
                Log.e("Lifecycle", activity.getLocalClassName() + " was Destroyedactivity==null" + (activity == null) + "  activity.isFinishing()  " + activity.isFinishing() + "  activity.isDestroyed()" + activity.isDestroyed());

            }
        });
    }


    // 从后台返回时，非开屏页面展示全屏广告
    private void showAdOnReturn(Activity activity) {
        // Returns at once when ads are not allowed; SplashActivity is left out so the ad never
        // covers the splash screen.
        if (!SUtils.isCanAd())return;
        if (!(activity instanceof SplashActivity)) {
            GMAdUtils.showfullVedioGM2(activity, "YOUR_AD_SLOT_ID");
        }
    }



    public static String getHostIp() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress ip = inetAddresses.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }

            }
        } catch (Exception e) {

        }
        return "0.0.0.0";
    }


    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }

    /**
     * Chooses the lookup by the active network type: mobile and ethernet use getHostIp, Wi-Fi uses
     * getWifiIpAddress (which can return null); a null context, no active network, another type,
     * or an exception all give "".
     */
    public static String getIpAddress(Context context) {

        if (context == null) {

            return "";

        }

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo active = null;

        try {

            active = conn.getActiveNetworkInfo();

            if (active != null && active.isConnectedOrConnecting()) {

                if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 移动网络

                    return getHostIp();

                } else if (active.getType() == ConnectivityManager.TYPE_WIFI) {
                    // wifi网络

                    return getWifiIpAddress(context);

                } else if (active.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    // 有线网络

                    return getHostIp();

                }

            }

        } catch (Exception e) {




        }

        return "";

    }


    /**
     * The request is asynchronous and the method always returns "" at once; the city arrives later
     * through the callback.
     */
    private String getip() {
        getIpAddress(this);
        RequestParams requestParams = new RequestParams();
        requestParams.setUrl("https://restapi.amap.com/v3/ip");
        requestParams.addParams("key", "YOUR_AMAP_KEY");
        CommonOkHttpClient.getInstance().get(requestParams, new DisposeDataHandle(new CommonResponseListener() {
            @Override
            public void onSuccess(Object successOb, String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    Log.i(TAG,"result:" +result);
                    // getString throws JSONException when "status", "infocode" or "city" is
                    // missing, so mCity is left unchanged in that case.
                    JSONObject jsonObject=new JSONObject(result);
                    Log.i(TAG,"status: " +jsonObject.getString("status"));
                    Log.i(TAG,"infocode: " +jsonObject.getString("infocode"));
                    mCity=jsonObject.getString("city");
                    Log.i(TAG,"City: " +mCity);
                }
            }

            @Override
            public void onFailure(Object failureObj) {
                System.out.println(failureObj);
            }
        }));
        return "";
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has gone out of view; the flag is
        // read on the next activity resume.
        if (level == TRIM_MEMORY_UI_HIDDEN) {

            isBackground = true;
        }
    }
}

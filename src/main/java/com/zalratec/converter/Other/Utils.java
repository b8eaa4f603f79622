/*
 * Groups app-wide static state with a few intent helpers. The counters and the cancel flag are
 * plain mutable statics, read and reset from activities without synchronization. Each static
 * helper builds one intent and starts it from the given activity. showGoogleBanner is the only
 * instance method and only forwards to GMAdUtils.
 */
package com.zalratec.converter.Other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.zalratec.converter.GMAdUtils;

import java.text.SimpleDateFormat;

/**
 * Shared counters, the date format of the creation lists and the small intents the settings use.
 */
public class Utils {

    /**
     * Finished jobs and screen changes since the last reset; DashboardActivity resets it when it
     * reaches AdCounterApi.
     */
    public static int AdCounterApp = 0;
    /**
     * With the value 3, the counter resets after every third counted event.
     */
    public static int AdCounterApi = 3;
    /**
     * Set to 1 once a conversion has been cancelled; ProgressDailog then restarts the UI queue.
     */
    public static int conversionCancelled = 0;
    /**
     * The lists parse these dates back with the same pattern to sort newest first.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    public static final String POLICY_URL = "https://app.example/mp3ys2.html";

    public static void openChrome(Activity activity, String url) {
        // Any app that handles ACTION_VIEW for the URL's scheme may open it; if none does,
        // startActivity throws to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is a store link built from this package name, so it follows the
        // application id of the running build.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }

    /**
     * The code names no feedback address, so the mail app asks for the recipient.
     */
    public static void goToGmailFeedBack(Activity activity, String message, String subject) {
        // A bare mailto: URI with ACTION_SENDTO limits the chooser to mail apps; the subject and
        // body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, "Send Email"));
    }

    /**
     * Unlike the other helpers this is an instance method, so a caller needs a Utils object to use
     * it.
     */
    public void showGoogleBanner(Activity activity, FrameLayout frameBanner) {
        GMAdUtils.loadBannerAd(activity, frameBanner, "YOUR_BANNER_AD_APP_ID", "YOUR_BANNER_AD_UNIT_ID");
    }
}

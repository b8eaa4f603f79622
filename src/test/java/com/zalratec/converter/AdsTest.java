/*
 * Robolectric tests that start the app through AppTestBase helpers and check what ends up on
 * screen. One test walks from the dashboard to the creation list and counts the ad views and
 * dialogs. The other two set up conditions under which no ad may load and run the same checks
 * through assertNoAdCall. A MockWebServer, set as the upload host through the system property,
 * shows whether any upload was sent.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.ViewGroup;

import com.zalratec.converter.Activity.DashboardActivity;
import com.zalratec.converter.Activity.MyCreationActivity;
import com.zalratec.converter.Activity.PermissionRequestDialog;
import com.zalratec.converter.Activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/** The placeholder ads GMAdUtils puts on the screens, and none while SUtils.isCanAd() is false. */
public class AdsTest extends AppTestBase {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        // The property is cleared so that later tests in the same JVM go back to the fixed upload
        // host.
        System.clearProperty("converter.oppo.host");
        server.shutdown();
    }

    private static List<String> shownIn(Activity activity) {
        // Collects the texts of the views inside the banner frame, through the texts helper.
        return texts(activity.findViewById(R.id.frameBanner));
    }

    @Test
    public void adsAppearWhereGMAdUtilsPutsThem() {
        DashboardActivity dashboard = startApp();
        Dialog fullScreen = latestDialog();
        assertTrue(fullScreen.isShowing());
        assertEquals(List.of("Ad"), texts(fullScreen.getWindow().getDecorView()));
        assertEquals("the feed ad", List.of("Ad"), shownIn(dashboard));

        // back from the background, the next screen shows the interstitial
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        tap(dashboard, R.id.cardMyCreation);
        MyCreationActivity creation = next(MyCreationActivity.class);
        assertEquals("the banner", List.of("Ad"), shownIn(creation));
        // Counts only dialogs that are still showing and whose whole text is "Ad", so the dialog
        // from start must still be up next to the new one, making exactly two.
        assertEquals("the full-screen ad and the interstitial", 2, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).equals(List.of("Ad"))).count());
    }

    private void assertNoAdCall(DashboardActivity dashboard) {
        // Any log under these SDK tags is taken as a sign of a call, so every list must be empty.
        for (String sdk : List.of("TTAdSdk", "TTAdNative", "GDTAdSdk", "UnifiedInterstitialAD", "NativeExpressAD")) {
            assertEquals(sdk, List.of(), ShadowLog.getLogsForTag(sdk));
        }
        // Empty frames on both screens show that no view was added at all, not even a hidden one.
        assertEquals(0, ((ViewGroup) dashboard.findViewById(R.id.frameBanner)).getChildCount());
        tap(dashboard, R.id.cardMyCreation);
        assertEquals(0, ((ViewGroup) next(MyCreationActivity.class).findViewById(R.id.frameBanner)).getChildCount());
        // The most recent dialog must not be showing, so no full-screen ad is up.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void noAdCallAfterThePrivacyLinkWasOpened() throws Exception {
        server.start();
        // Points uploads at the local server, so takeRequest can tell whether the app sent
        // anything.
        System.setProperty("converter.oppo.host", server.url("/").toString());
        // Gives the device a known ANDROID_ID before the splash screen starts.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21e07b4d68");
        grantStorage();
        // Started with the launcher intent, the way a user opens the app.
        start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog consent = latestDialog();
        assertTrue(consent instanceof PermissionRequestDialog);
        // The privacy link is tapped before consent is given, and it must produce a view intent
        // for an https address.
        tap(consent.findViewById(R.id.tv_user_yinsi));
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());
        // Agreeing afterwards leads to the dashboard, where assertNoAdCall runs.
        tap(consent.findViewById(R.id.diolog_permission_tips_btn_agree));
        assertNoAdCall(next(DashboardActivity.class));
        // Waits up to one second for a request; null means the server received none.
        assertEquals("no upload", null, server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void noAdCallOnADebuggableBuild() {
        // Sets the debuggable flag on the running app's info before start, so the app sees a
        // debuggable build from the first screen on.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertNoAdCall(startApp());
    }
}

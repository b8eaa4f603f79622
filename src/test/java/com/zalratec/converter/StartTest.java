/*
 * Drives the app's start through Robolectric: the first-run consent dialog on the splash screen,
 * the storage request screen, then the Dashboard, its cards and exit sheet, the Settings intents
 * and the ad shown on a return from the background. launch starts the splash screen with the
 * launcher's own intent. allow answers whatever storage request a screen last made. consentDialogs
 * counts every consent dialog shown so far in the test, so a second launch can be checked for
 * showing none.
 */
package com.zalratec.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalratec.converter.Activity.DashboardActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.MyCreationActivity;
import com.zalratec.converter.Activity.PermissionActivity;
import com.zalratec.converter.Activity.PermissionRequestDialog;
import com.zalratec.converter.Activity.SettingActivity;
import com.zalratec.converter.Activity.SplashActivity;
import com.zalratec.converter.common.UserDataCacheManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The start, the Dashboard, Settings and the full-screen ad on a return from the background. */
public class StartTest extends AppTestBase {

    private SplashActivity launch() {
        // The intent is the one the package manager hands the launcher for this package, so the
        // splash screen receives what a tap on the home screen icon would give it.
        return start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Answers the screen's storage request as the system does when the user allows it. */
    private void allow(Activity activity) {
        // The shadow records each requestPermissions call; a null here means the screen never
        // asked, and the assert fails with that message.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission requested", request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The grant comes before the result is delivered, so any permission check the screen makes
        // while handling the result agrees with the granted code passed in.
        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Two seconds on the main looper let delayed posts from the result handler run before the
        // caller looks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static long consentDialogs() {
        // Counts over all dialogs shown during the test, so the count only grows; a second launch
        // that shows no consent leaves it at 1.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PermissionRequestDialog).count();
    }

    @Test
    public void firstLaunchAgreeAllowThenLaterLaunchGoesStraightOn() {
        SplashActivity splash = launch();
        Dialog consent = latestDialog();
        assertTrue(consent instanceof PermissionRequestDialog && consent.isShowing());
        tap(consent.findViewById(R.id.diolog_permission_tips_btn_agree));
        assertTrue(splash.isFinishing());
        assertFalse(UserDataCacheManager.getInstance().isFirst());
        PermissionActivity permission = next(PermissionActivity.class);
        tap(permission, R.id.btnAllow);
        allow(permission);
        next(DashboardActivity.class);
        assertTrue(permission.isFinishing());

        // UserDataCacheManager now reports isFirst false, so the second launch finishes the splash
        // screen at once and goes to the Dashboard without a consent dialog.
        assertTrue(launch().isFinishing());
        assertEquals(1, consentDialogs());
        next(DashboardActivity.class);
    }

    @Test
    public void cancellingTheConsentClosesTheApp() {
        // Storage is granted first, so the cancel tap is the only thing that decides whether a
        // next screen starts; a null next intent shows none did.
        grantStorage();
        SplashActivity splash = launch();
        tap(latestDialog().findViewById(R.id.btn_cancel));
        assertTrue(splash.isFinishing());
        assertNull(nextIntent());
        // The first-run flag stays set, so the consent dialog shows again on the next launch.
        assertTrue(UserDataCacheManager.getInstance().isFirst());
    }

    @Test
    public void dashboardCardsAndExitSheet() {
        DashboardActivity dashboard = startApp();
        tap(dashboard, R.id.cardVideoMp3);
        next(MainActivity.class);
        tap(dashboard, R.id.cardSetting);
        next(SettingActivity.class);

        // With storage denied, the My Creation card must not start a screen; it shows a popup
        // instead, which the commit button dismisses.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(dashboard, R.id.cardMyCreation);
        assertNull(peekStarted());
        Dialog popup = latestDialog();
        tap(popup.findViewById(R.id.layout_logout_ad_dialog_tv_commit));
        assertFalse(popup.isShowing());
        // A denial delivered under request code 12 must leave the Dashboard open; allow then
        // answers the request the screen actually made, and My Creation opens.
        dashboard.onRequestPermissionsResult(12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse("a denial closed the home screen", dashboard.isFinishing());
        allow(dashboard);
        next(MyCreationActivity.class);

        // Back shows the exit sheet: cancel dismisses it and keeps the Dashboard, a second back
        // and exit finish it.
        dashboard.onBackPressed();
        Dialog exit = latestDialog();
        tap(exit.findViewById(R.id.btn_cancel));
        assertFalse(exit.isShowing());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        tap(exit.findViewById(R.id.btn_exit));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void settingsOpenThePolicyAndShareTheApp() {
        tap(startApp(), R.id.cardSetting);
        SettingActivity settings = next(SettingActivity.class);
        tap(settings, R.id.relPrivacy);
        Intent browser = nextIntent();
        // The privacy row opens the policy page in a browser through a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.example/mp3ys2.html", browser.getDataString());
        tap(settings, R.id.relMore);
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent; its text ends with the store id of this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void returnFromTheBackgroundShowsTheFullScreenAd() {
        DashboardActivity dashboard = startApp();
        // The count before the round trip, so the assert can demand exactly one new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, stop, then restart, start and resume follow the order the system uses when the
        // app goes to the background and back; onTrimMemory with TRIM_MEMORY_UI_HIDDEN is what the
        // application receives once all its UI is hidden.
        system.callActivityOnPause(dashboard);
        system.callActivityOnStop(dashboard);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        system.callActivityOnRestart(dashboard);
        system.callActivityOnStart(dashboard);
        system.callActivityOnResume(dashboard);
        Dialog ad = latestDialog();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ad.isShowing());
        // The ad dialog's only text is "Ad".
        assertEquals(List.of("Ad"), texts(ad.getWindow().getDecorView()));
    }
}

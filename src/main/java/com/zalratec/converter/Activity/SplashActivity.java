/*
 * Picks the first real screen. On a first launch it shows PermissionRequestDialog and continues
 * only after the user submits; otherwise it moves on at once. openNext() opens DashboardActivity
 * when write-storage access is already granted and PermissionActivity when it is not. It then
 * finishes, so the splash leaves the back stack either way.
 */
package com.zalratec.converter.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.R;
import com.zalratec.converter.VideoApp;
import com.zalratec.converter.common.UserDataCacheManager;

import java.util.ArrayList;

/**
 * Start screen. On the first launch the user has to agree to the terms before the app sets up its
 * SDKs. It then opens the dashboard, or the permission screen while storage access is missing.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Videos found on the device, filled by MainActivity and VideoListActivity.
     */
    public static ArrayList<VideoModel> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // VideoApp skips initConfig() while isFirst() is true, so it runs here once the user agrees.
        if (UserDataCacheManager.getInstance().isFirst()) {
            // initConfig() runs before openNext(), so the next screen starts with the SDKs already
            // set up. Cancelling only closes the splash.
            PermissionRequestDialog dialog = new PermissionRequestDialog(this, new PermissionRequestDialog.DialogCallback() {
                @Override
                public void onSubmit() {
                    VideoApp.getInstance().initConfig();
                    openNext();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialog.show();
        } else {
            openNext();
        }
    }

    private void openNext() {
        // The write-storage grant alone decides which screen comes next.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, PermissionActivity.class));
        }
        // Calling finish() after startActivity takes the splash off the back stack, so Back does
        // not return to it.
        finish();
    }
}

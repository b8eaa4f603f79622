/*
 * Gate screen that asks for the storage write permission. Tapping the allow button requests it; on
 * a grant the screen waits 1.5 s, opens DashboardActivity and closes, and on a denial it just
 * closes. At creation it also posts a full-screen ad call on the app's main handler. showDailog is
 * a second path to the same request, and its answer arrives at the same result callback.
 */
package com.zalratec.converter.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.zalratec.converter.GMAdUtils;
import com.zalratec.converter.R;
import com.zalratec.converter.VideoApp;

public class PermissionActivity extends Activity {
    LinearLayout btnAllow;
    public int STORAGE_PERMISSION_REQUEST_CODE = 12;
    FrameLayout frameBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        btnAllow = findViewById(R.id.btnAllow);
        frameBanner = findViewById(R.id.frameBanner);
        // The boolean result is ignored; the outcome arrives through onRequestPermissionsResult.
        btnAllow.setOnClickListener(v -> {
            isWriteStoragePermissionGranted();
        });

        // Posting puts the ad call after onCreate returns, once the layout is set.
        VideoApp.getMainHandler().post(() -> {
            GMAdUtils.showfullVedioGM(this, "YOUR_APP_ID","YOUR_AD_UNIT_ID");
        });



    }

    /**
     * Below API 23 returns true without a prompt and nothing further happens. On 23 and up it asks
     * only when the permission is missing and returns false while the answer is pending.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //resume tasks needing this permission
                new Handler().postDelayed(() -> {
                    // Runs 1.5 s after the grant; finish removes this screen so Back from the
                    // dashboard does not return to it.
                    startActivity(new Intent(this, DashboardActivity.class));
                    finish();
                }, 1500);
            } else {
                finish();
            }
        }

    }

    /**
     * Two-button dialog. Cancel only closes it, and the positive button requests the permission
     * with the same code, so the answer goes through onRequestPermissionsResult.
     */
    public void showDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您需要授予访问功能的权限.");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("获取权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
            }
        });
        builder.show();
    }

}

/*
 * Home screen that sends tile taps and the back key through one dispatcher. Each tap stores a
 * destination key in `which`, and showInterGoogle reads that key to open the converter, settings
 * or creations screen, or the exit sheet. The creations tile first needs write storage permission,
 * asked for through an explanation popup; a grant reported to onRequestPermissionsResult later
 * runs the same dispatch. setDailogId builds the exit sheet in onCreate and must run before any
 * back press, because exitDialog uses the views it stores.
 */
package com.zalratec.converter.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lxj.xpopup.XPopup;
import com.umeng.analytics.MobclickAgent;
import com.zalratec.converter.GMAdUtils;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;
import com.zalratec.converter.qxDialogView;
import com.zalratec.converter.util.sb.AdCommonBizUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class DashboardActivity extends Activity {

    Utils utils;
    ImageView cardVideoMp3, cardSetting, cardCreation;
    FrameLayout frameLayoutE;
    TextView btn_exit, btn_cancel;
    ProgressDialog progressDialog;
    /**
     * Destination key read by showInterGoogle: CONVERT, SETTING or EXIT pick those targets, and
     * any other value, including CREATION, opens the creations screen. It is null until the first
     * tap or back press.
     */
    String which;
    /**
     * Sent with every storage permission request and checked in onRequestPermissionsResult, so
     * only that request's answer can trigger navigation.
     */
    public int STORAGE_PERMISSION_REQUEST_CODE = 12;
    private BottomSheetDialog bottomSheetDialogExit;
    ImageView exitImage;
    VideoView exitVideo;
    LottieAnimationView exitLottie;
    RelativeLayout exitRelSel;
    FrameLayout frameBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        utils = new Utils();
        cardVideoMp3 = findViewById(R.id.cardVideoMp3);
        cardSetting = findViewById(R.id.cardSetting);
        cardCreation = findViewById(R.id.cardMyCreation);
        frameBanner = findViewById(R.id.frameBanner);
        AdCommonBizUtils.upActNext();
        // Builds the exit sheet now so that exitDialog has its views on any later back press.
        setDailogId();
        GMAdUtils.showfullVedioGM(DashboardActivity.this, "YOUR_FULLSCREEN_AD_APP_ID", "YOUR_FULLSCREEN_AD_UNIT_ID");
        GMAdUtils.iniAdFeed(DashboardActivity.this, frameBanner, "YOUR_FEED_AD_APP_ID", "YOUR_FEED_AD_UNIT_ID");
        AdCommonBizUtils.uploadActive();
        cardVideoMp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                which = "CONVERT";
                showInterGoogle();
            }
        });
        cardSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                which = "SETTING";
                showInterGoogle();
            }
        });

        cardCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                which = "CREATION";
                // Unlike the other tiles, this one goes through the permission check, which calls
                // showInterGoogle at once when write access is already held.
                isWriteStoragePermissionGranted1();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {

            // An empty grantResults, as from an interrupted request, is treated as a denial, which
            // keeps the home screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Navigation runs 1.5 seconds after the grant and reads `which` only then; after a
                // creations tap it still holds CREATION, so the creations screen opens.
                new Handler().postDelayed(() -> showInterGoogle(), 1500);
            }
        }
    }

    public boolean isWriteStoragePermissionGranted1() {
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showInterGoogle();
            return true;
        } else {
            // Shows an explanation popup first; the permission is requested when the user confirms
            AtomicBoolean ab = new AtomicBoolean(true);
            qxDialogView view = new qxDialogView(DashboardActivity.this);
            view.setOnClickFinishListener(() -> {
                // On API 23 and above the permission is checked again when the user confirms,
                // since it may have been granted in the meantime; if it is still missing, the
                // system request goes out with STORAGE_PERMISSION_REQUEST_CODE and the answer
                // arrives in onRequestPermissionsResult. Neither branch navigates here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ab.set(true);
                    } else {
                        ActivityCompat.requestPermissions(DashboardActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                STORAGE_PERMISSION_REQUEST_CODE);
                        ab.set(false);
                    }
                } else {
                    ab.set(true);
                }
            });
            view.setOnClickDismissListener(new qxDialogView.DismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            new XPopup.Builder(DashboardActivity.this).asCustom(view).show();
            return ab.get();
        }
    }

    /**
     * Asks for the permission directly, with no explanation popup, when it is missing on API 23 or
     * above, and returns false; a grant then reaches onRequestPermissionsResult like the popup
     * path.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_REQUEST_CODE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Wraps the shared Utils.AdCounterApp back to 0 once it equals Utils.AdCounterApi, routes on
     * `which`, then adds one. With AdCounterApi at 3, successive calls leave the counter at 1, 2,
     * 3, then reset it and leave it at 1; the exit sheet counts like a navigation.
     */
    public void showInterGoogle() {
        if (Utils.AdCounterApp == Utils.AdCounterApi) {
            Utils.AdCounterApp = 0;
        }

        // matches takes a regular expression, but these keys contain no special characters, so
        // each test is an exact match; a null `which` throws here.
        if (which.matches("CONVERT")) {
            Intent intent = new Intent(DashboardActivity.this, MainActivity.class);
            startActivity(intent);
        } else if (which.matches("SETTING")) {
            Intent intent = new Intent(DashboardActivity.this, SettingActivity.class);
            startActivity(intent);
        } else if (which.matches("EXIT")) {
            exitDialog();
        } else {
            Intent intent = new Intent(DashboardActivity.this, MyCreationActivity.class);
            startActivity(intent);
        }
        Utils.AdCounterApp++;
    }


    /**
     * The dialog is kept in progressDialog so that dismissAdDailog can close it; a touch outside
     * the dialog does not cancel it.
     */
    public void showAdDailog() {
        progressDialog = new ProgressDialog(DashboardActivity.this);
        progressDialog.setMessage("Ads is loading....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissAdDailog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Inflates the exit layout with no parent and keeps its two buttons and its ad placeholder in
     * fields; exitDialog dereferences these without null checks.
     */
    public void setDailogId() {
        View exitView = LayoutInflater.from(this).inflate(
                R.layout.exit_dialog, null);
        bottomSheetDialogExit = new BottomSheetDialog(DashboardActivity.this, R.style.BottomSheetDialogTheme);
        bottomSheetDialogExit.setContentView(exitView);
        btn_exit = exitView.findViewById(R.id.btn_exit);
        frameLayoutE = exitView.findViewById(R.id.fl_adplaceholder1);
        btn_cancel = exitView.findViewById(R.id.btn_cancel);
    }

    /**
     * Installs the button listeners again on every call, replacing the earlier ones. Cancel only
     * closes the sheet; exit closes it and then finishes this activity.
     */
    public void exitDialog() {
        frameLayoutE.setVisibility(View.VISIBLE);

        if (bottomSheetDialogExit != null) {
            bottomSheetDialogExit.show();
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialogExit != null) {
                    if (bottomSheetDialogExit.isShowing()) {
                        bottomSheetDialogExit.dismiss();
                    }
                }
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialogExit != null) {
                    if (bottomSheetDialogExit.isShowing()) {
                        bottomSheetDialogExit.dismiss();
                    }
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it goes through the dispatcher as EXIT, so the exit sheet
        // asks first.
        which = "EXIT";
        showInterGoogle();
    }

    @Override
    protected void onPause() {
        // The analytics agent is told of the pause before the superclass runs, and onResume
        // reports the resume the same way.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

}

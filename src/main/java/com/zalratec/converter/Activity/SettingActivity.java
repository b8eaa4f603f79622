/*
 * Settings screen with a back icon, a privacy row that opens Utils.POLICY_URL through
 * Utils.openChrome, and a more row that calls Utils.shareApp. A switch bound to
 * UserDataCacheManager's stored flag saves each change, but it is hidden along with the view with
 * id tuis. showSuggestionsDialog builds a bottom sheet whose send button passes the typed message
 * to a Utils helper.
 */
package com.zalratec.converter.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;
import com.zalratec.converter.common.UserDataCacheManager;

public class SettingActivity extends AppCompatActivity {

    ImageView ivBack, relFacebook, relInstagram, relYoutube;
    RelativeLayout relPrivacy,  relMore;
    Switch switch1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The view lookup must run first, because init uses relPrivacy and relMore bound there.
        findViewById();
        init();

    }
    /**
     * This no-argument overload leaves the framework's findViewById(int) in place, so the id-based
     * calls inside still reach the framework method.
     */
    private void findViewById() {

        ivBack = findViewById(R.id.ivBack);
        relPrivacy = findViewById(R.id.relPrivacy);
        relMore = findViewById(R.id.relMore);
        switch1=findViewById(R.id.switch1);
        // The stored value is applied before the listener is attached, so restoring the switch
        // does not write the value back.
        switch1.setChecked(UserDataCacheManager.getInstance().getKeySW());
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserDataCacheManager.getInstance().setKeySW(isChecked);
            }
        });
        findViewById(R.id.tuis).setVisibility(View.GONE);
        switch1.setVisibility(View.GONE);

    }

    private void init() {

        // This binds the same view again; ivBack was already set in the lookup method.
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> {
            onBackPressed();
        });

        relPrivacy.setOnClickListener(view -> Utils.openChrome(SettingActivity.this, Utils.POLICY_URL));

        relMore.setOnClickListener(view -> Utils.shareApp(SettingActivity.this));

    }
    public void showSuggestionsDialog() {
        View inflate = LayoutInflater.from(SettingActivity.this).inflate(R.layout.contactus_dialog, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(SettingActivity.this, R.style.BottomSheetDialogTheme);
        dialog.setContentView(inflate);

        TextView textTitle = inflate.findViewById(R.id.textTitle);
        textTitle.setText("Suggestions");
        EditText edtMsg = inflate.findViewById((R.id.edtMsg));
        TextView txtSend = inflate.findViewById((R.id.txtSend));

        txtSend.setOnClickListener(v -> {
            // The message text is read at tap time, and the sheet stays open after sending.
            Utils.goToGmailFeedBack(SettingActivity.this, edtMsg.getText().toString(), "Video To MP3 converter Suggestions");
        });

        dialog.show();
    }
}

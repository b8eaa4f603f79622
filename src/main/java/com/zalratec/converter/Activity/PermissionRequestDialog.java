/*
 * Modal consent dialog with an agree and a cancel button, each of which closes the dialog and then
 * reports to the caller's DialogCallback. Two text links each set the same flag in
 * UserDataCacheManager and then open a web page in an outside viewer through the given context.
 * The dialog cannot be closed by Back or an outside touch, so a button is the only way out.
 */
package com.zalratec.converter.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalratec.converter.R;
import com.zalratec.converter.common.UserDataCacheManager;

public class PermissionRequestDialog extends Dialog {
    private DialogCallback dialogCallback;
    private Button btn_cancel;
    private LinearLayout btn_agree;
    private Context mContext;
    /**
     * The layout is set in the constructor, so views are looked up at once. The two buttons are
     * null-checked, but the two link views are not, so those ids must exist in the layout.
     */
    public PermissionRequestDialog  (Context context,  DialogCallback dialogCallback) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_permission_request);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_agree = (LinearLayout) findViewById(R.id.diolog_permission_tips_btn_agree);

        mContext = context;
        this.dialogCallback = dialogCallback;
        // Keeps Back and outside touches from closing the dialog without a callback.
        setCancelable(false);

        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback lets the callback open another dialog or
                    // screen on top of a closed one.
                    dismiss();
                    if (PermissionRequestDialog.this.dialogCallback != null) {
                        PermissionRequestDialog.this.dialogCallback.onCancel();
                    }
                }
            });
        }

        if (btn_agree != null) {
            btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (PermissionRequestDialog.this.dialogCallback != null) {
                        PermissionRequestDialog.this.dialogCallback.onSubmit();
                    }
                }
            });
        }
        findViewById(R.id.tv_user_Agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the page opens, and both links set the same key.
                UserDataCacheManager.getInstance().setKeyYinSi(true);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://app.example/mp3ys2.html");
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        });

        findViewById(R.id.tv_user_yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDataCacheManager.getInstance().setKeyYinSi(true);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://app.example/mp3xy2.html");
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * Each button press calls exactly one of these, and only when a callback was given.
     */
    public interface DialogCallback {
        void onSubmit();
        void onCancel();
    }
}

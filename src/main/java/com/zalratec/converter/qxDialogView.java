/*
 * Bottom popup with two buttons that cannot be closed by dragging, pressing back or touching
 * outside, so the user has to pick one. Cancel dismisses it and calls the DismissListener; commit
 * dismisses it and calls the FinishListener; either listener may be unset. Closing it also empties
 * the ad container.
 */
package com.zalratec.converter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

public class qxDialogView extends BottomPopupView {




    private final Context mContext;

    TextView tv_cancel;
    TextView tv_commit;
    FrameLayout flAd;



    private FinishListener finishListener;
    private DismissListener dismissListener;


    public qxDialogView( Context context ) {
        super(context);
        mContext = context;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // These popupInfo flags are set here so the two buttons are the only ways to close the
        // popup.
        popupInfo.enableDrag = false;
        popupInfo.isDismissOnBackPressed = false;
        popupInfo.isDismissOnTouchOutside = false;
        Log.i("ttttttt", "LogoutAdDialogView");


        flAd = findViewById( R.id.layout_logout_ad_dialog_flAd );

        tv_cancel = findViewById( R.id.layout_logout_ad_dialog_tv_cancel );

        tv_cancel.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {

                // The popup is dismissed before the callback runs; a null listener is simply
                // skipped.
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }


            }
        } );

        tv_commit = findViewById( R.id.layout_logout_ad_dialog_tv_commit );
        tv_commit.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {
                dismiss();
                if (finishListener != null) {
                    finishListener.onClose();
                }
            }
        } );




    }




    @Override
    protected void onDismiss() {

        // Guarded with a null check because flAd is only found in onCreate; its child views are
        // removed before the base class finishes dismissing.
        if (flAd != null) {
            flAd.removeAllViews();
        }
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain the three view ids looked up in onCreate.
        return R.layout.layout_qx_dialog;
    }


    public void setOnClickFinishListener(FinishListener finishListener ){
        this.finishListener = finishListener;
    }
    public void setOnClickDismissListener(DismissListener dismissListener ){
        this.dismissListener = dismissListener;
    }

    public interface FinishListener {
        void onClose();
    }

    /**
     * Called only by the cancel button, not on every dismissal of the popup.
     */
    public interface DismissListener {
        void onDismiss();
    }
}

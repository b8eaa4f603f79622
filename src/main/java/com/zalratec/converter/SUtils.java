/*
 * Decides whether ads may be loaded. It logs root, Xposed and debug checks, then refuses when the
 * cached getKeyYinSi flag is set or any check is positive.
 */
package com.zalratec.converter;

import android.util.Log;

import com.lahm.library.EasyProtectorLib;
import com.zalratec.converter.common.UserDataCacheManager;

public class SUtils {
    private static String TAG = "SUtils";
    public static  boolean isCanAd(){
        boolean rooted = EasyProtectorLib.checkIsRoot();
        Log.d(TAG,"root:"+rooted);
        boolean xposedExists = EasyProtectorLib.checkIsXposedExist();
        Log.d(TAG,"checkIsXposedExist:"+xposedExists);
        boolean debug = EasyProtectorLib.checkIsDebug(VideoApp.getInstance().getApplicationContext());
        Log.d(TAG,"checkIsDebug:"+debug);
        // All three checks have already run and been logged before this flag can return early.
        if(UserDataCacheManager.getInstance().getKeyYinSi()){
            return false;
        }
        if(rooted||xposedExists||debug){
            return false;
        }
        return true;
    }
}

/*
 * One shared instance exposes typed get and put pairs over a single private preferences file. Each
 * put changes the in-memory values at once through apply, and the disk write follows in the
 * background.
 */
package com.zalratec.converter.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalratec.converter.VideoApp;

/**
 * SharedPreferences store behind UserDataCacheManager, kept on the application context. The
 * preferences are looked up at each call, so they always belong to the current VideoApp.
 */
public class SpManager {

    private static final String SP_NAME = "user_data_cache";
    /**
     * Built eagerly when the class loads, so getInstance needs no locking; the object carries no
     * other fields.
     */
    private static final SpManager mInstance = new SpManager();

    private SpManager() {

    }

    public static SpManager getInstance() {
        return mInstance;
    }

    private SharedPreferences getSp() {
        // VideoApp.getInstance must already return the application, so this store cannot be used
        // before the application object exists.
        return VideoApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key with a type other than the one it was stored with throws ClassCastException
     * from SharedPreferences.
     */
    public String get(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public void put(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }
}

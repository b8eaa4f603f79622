/*
 * Names the keys under which UserDataCacheManager saves and reads values through SpManager. Each
 * value is the persisted key text and equals its constant name. Changing a value makes data saved
 * under the old text unreachable, while renaming only the Java constant leaves stored data
 * readable.
 */
package com.zalratec.converter.common;

public class SharedPrefsConstant {

    public static final String KEY_TOKEN = "KEY_TOKEN";
    public static final String KEY_TEMP_AESKEY = "KEY_TEMP_AESKEY";
    public static final String KEY_CLICK_YINSI = "KEY_CLICK_YINSI";
    public static final String KEY_CLICK_SW = "KEY_CLICK_SW";
    public static final String KEY_IS_HAO_PING = "KEY_IS_HAO_PING";

    public static final String KEY_LOCATION_IP = "KEY_LOCATION_IP";

    public static final String KEY_CHECK_PIONT = "KEY_CHECK_PIONT";

    public static final String KEY_SHOW_ON_AD_DATE = "KEY_SHOW_ON_AD_DATE";

    /**
     * UserDataCacheManager saves this entry as a day stamp and a count joined by a hyphen, not as
     * a plain number.
     */
    public static final String KEY_TIP_NUMBER = "KEY_TIP_NUMBER";
    public static final String KEY_IS_FIRST = "KEY_IS_FIRST";
    public static final String KEY_IS_REFUSE_STORAGE = "KEY_IS_REFUSE_STORAGE";
    public static final String KEY_IS_LOCK = "KEY_IS_LOCK";

    /**
     * The name keeps its lowercase l as written; the value must stay identical for previously
     * saved login state to be read.
     */
    public static final String KEY_USER_IS_lOGIN = "KEY_USER_IS_lOGIN";
    public static final String KEY_LOGIN_INFO = "KEY_LOGIN_INFO";
    public static final String KEY_USER_INFO = "KEY_USER_INFO";

    /**
     * Holds a bare day stamp with no count; isSHowFullVedioRed compares it with today's stamp.
     */
    public static final String KEY_FULLVEDIO_RED = "KEY_FULLVEDIO_RED";
    public static final String KEY_WX_VEDIO_NUMBER = "KEY_WX_VEDIO_NUMBER";

    public static final String KEY_VIDEO_RECORD_DATE = "KEY_VIDEO_RECORD_DATE";
    /**
     * UserDataCacheManager stores this time as a decimal string and parses it back with
     * Long.parseLong.
     */
    public static final String KEY_LAST_COOLER_TIME = "KEY_LAST_COOLER_TIME";

    public static final String KEY_SYS_STEP = "KEY_SYS_STEP";
    public static final String KEY_GET_BY_SYS_STEP = "KEY_GET_BY_SYS_STEP";
    /**
     * KEY_IS_COLSE_AD and KEY_IS_CLOSE_AD are different strings and address separate entries;
     * setCloseAd and isColseAd use this one.
     */
    public static final String KEY_IS_COLSE_AD = "KEY_IS_COLSE_AD";

    public static final String KEY_WEATHER_CITY_LIST = "KEY_WEATHER_CITY_LIST";
    public static final String KEY_WEATHER_LIVE_1 = "KEY_WEATHER_LIVE_1";
    public static final String KEY_WEATHER_AIR_NOW ="KEY_WEATHER_AIR_NOW" ;
    public static final String KEY_WEATHER_FUTRUE_15 = "KEY_WEATHER_FUTRUE_15";
    public static final String KEY_WEATHER_FUTRUE_AIR_15 = "KEY_WEATHER_FUTRUE_AIR_15";
    public static final String KEY_WEATHER_NOW = "KEY_WEATHER_NOW";
    public static final String KEY_TIP_JV_BAO_NUMBER = "KEY_TIP_JV_BAO_NUMBER";
    public static final String KEY_JVBAO_NUMBER = "KEY_JVBAO_NUMBER";
    public static final String KEY_OAID = "KEY_OAID";
    public static final String KEY_IS_CLOSE_AD = "KEY_IS_CLOSE_AD";

    public static final String KEY_IS_UPLOAD_OPPO = "KEY_IS_UPLOAD_OPPO";
    public static final String KEY_IS_UPLOAD_REGISTER = "KEY_IS_UPLOAD_REGISTER";

    public static final String KEY_SHOW_FIRST_UPLOAD_DATE = "KEY_SHOW_FIRST_UPLOAD_DATE";
    public static final String KEY_IS_UPLOAD_NEXT_DAY = "KEY_IS_UPLOAD_NEXT_DAY";
    public static final String KEY_IS_UPLOAD_PAY = "KEY_IS_UPLOAD_PAY";
    public static final String KEY_RATE_COUNTER = "KEY_RATE_COUNTER";
}

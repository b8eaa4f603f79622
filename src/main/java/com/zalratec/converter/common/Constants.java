/*
 * Holds string constants shared across the app; each final constant's value is its own name, so a
 * value compares equal only to that same constant's text.
 */
package com.zalratec.converter.common;

public class Constants {

    public static final String MAIN_TO_TAB = "MAIN_TO_TAB";
    public static final String CLEAN_STEP = "CLEAN_STEP";
    public static final String SELECT_CITY = "SELECT_CITY";
    public static final String SHOW_NEW_REGITER_RED = "SHOW_NEW_REGITER_RED";

    public static final String WX_CALLBACK = "WX_CALLBACK";
    public static final String SHOW_NEW_RED_RESULT_DIALOG = "SHOW_NEW_RED_RESULT_DIALOG";
    public static final String UM_UPLOAD_OPPO = "UM_UPLOAD_OPPO";
    public static final String DOWNLOAD_FINISH = "DOWNLOAD_FINISH";
    public static final String SHOW_WING_RESULT_DIALOG = "SHOW_WING_RESULT_DIALOG";
    public static final String UPDATE_FAILUER = "UPDATE_FAILUER";
    public static final String TO_SPORT_POSITION = "TO_SPORT_POSITION";
    /**
     * These four fields are static but not final, so any code can reassign them at run time and
     * every reader then sees the new value.
     */
    public static  String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";

    public static  String QQ_APP_ID="YOUR_QQ_APP_ID";
    public static  String  QQ_APP_KEY="YOUR_QQ_APP_KEY";
    public static  String USER_ACTION_SET_ID="YOUR_USER_ACTION_SET_ID";

}

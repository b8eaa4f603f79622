/*
 * Wraps SpManager with typed getters and setters for flags, counters and day-stamped quotas, each
 * backed by one key from SharedPrefsConstant. A single instance is reached through getInstance and
 * holds no fields, so every call reads or writes storage directly and all state lives in
 * SpManager. Several methods build a day stamp from Calendar and store it before a hyphen and a
 * count. The matching date getter returns only the stamp part, so a setter can tell whether
 * today's entry already exists.
 */
package com.zalratec.converter.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

public class UserDataCacheManager {

    /**
     * The JVM creates mInstance when CacheHolder is first initialized, which happens on the first
     * getInstance call, and class initialization runs only once even with concurrent callers.
     */
    public static class CacheHolder {
        private static final UserDataCacheManager mInstance = new UserDataCacheManager();

        public static UserDataCacheManager getInstance() {
            return mInstance;
        }
    }

    private UserDataCacheManager() {

    }

    public String getToken() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_TOKEN, "");
    }

    public  boolean getKeySW() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_CLICK_SW, true);
    }

    public void setKeySW(boolean isOn) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_CLICK_SW, isOn);
    }

    public void setToken(String token) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_TOKEN, token);
    }

    public static UserDataCacheManager getInstance() {
        return CacheHolder.getInstance();
    }

    public void setTempAesKey(String aesKey) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_TEMP_AESKEY, aesKey);
    }

    public String getTempAesKey() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_TEMP_AESKEY, "");
    }

    public boolean getKeyYinSi() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_CLICK_YINSI, false);
    }

    public void setKeyYinSi(boolean clicked) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_CLICK_YINSI, clicked);
    }

    /**
     * Writes false under KEY_IS_HAO_PING; since isShowhaoPing defaults to true, it returns true
     * only until this is first called, and no method here writes true back.
     */
    public void setHaoPing() {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_IS_HAO_PING, false);
    }

    public boolean isShowhaoPing() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_IS_HAO_PING, true);
    }

    public int getCheckpoint() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_CHECK_PIONT, 0);
    }

    public void setCheckpoint(int checkpoint) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_CHECK_PIONT, checkpoint);
    }


    public String getShowOneAdDate() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_SHOW_ON_AD_DATE, "");
    }

    public void setShowOneAdDate(String date) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_SHOW_ON_AD_DATE, date);
    }


    /**
     * Stores "<stamp>-<count>". The stamp joins year, zero-based Calendar.MONTH and day with dots,
     * so month index 2 and day 5 append as "2.5". On a new day the count resets to videoCount; on
     * the same day it is either decremented or reset.
     */
    public void setTipNumber(boolean isPlusOne,int videoCount) {
        Calendar calendar = Calendar.getInstance();
        StringBuffer date = new StringBuffer();
        date.append(calendar.get(Calendar.YEAR)).append('.').append(calendar.get(Calendar.MONTH)).append('.').append(calendar.get(Calendar.DAY_OF_MONTH));
        // getTipNumberDate yields only the stamp before the hyphen, or an empty string when
        // nothing is saved, so a first call or a new day takes this branch and starts from
        // videoCount.
        if (!getTipNumberDate().equals(date.toString())) {
            date.append("-").append(videoCount);
            SpManager.getInstance().put(SharedPrefsConstant.KEY_TIP_NUMBER, date.toString());
        } else {
            //如果是同一天
            if (isPlusOne) {
                // getTipNumber caps the saved count at videoCount, and the guard keeps it at zero
                // or above: saved 3 with videoCount 5 gives 2, saved 7 with videoCount 5 gives 4,
                // and saved 0 stays 0.
                int tipNumber = getTipNumber(videoCount);
                if (tipNumber > 0) {
                    tipNumber--;
                }
                date.append("-").append(tipNumber);
                SpManager.getInstance().put(SharedPrefsConstant.KEY_TIP_NUMBER, date.toString());
            } else {
                // Same day without isPlusOne restores the full quota, overwriting any partly used
                // count.
                date.append("-").append(videoCount);
                SpManager.getInstance().put(SharedPrefsConstant.KEY_TIP_NUMBER, date.toString());
            }
        }
    }

    /**
     * Mirrors setTipNumber on KEY_TIP_JV_BAO_NUMBER, except that on the same day with isPlusOne
     * false nothing is written, so the current count is kept.
     */
    public void setTipJVBONumber(boolean isPlusOne,int videoCount) {
        Calendar calendar = Calendar.getInstance();
        StringBuffer date = new StringBuffer();
        date.append(calendar.get(Calendar.YEAR)).append('.').append(calendar.get(Calendar.MONTH)).append('.').append(calendar.get(Calendar.DAY_OF_MONTH));
        if (!getTipJVBAONumberDate().equals(date.toString())) {
            date.append("-").append(videoCount);
            SpManager.getInstance().put(SharedPrefsConstant.KEY_TIP_JV_BAO_NUMBER, date.toString());
        } else {
            //如果是同一天
            if (isPlusOne) {
                int tipNumber = getTipJVBAONumber(videoCount);
                if (tipNumber > 0) {
                    tipNumber--;
                }
                date.append("-").append(tipNumber);
                SpManager.getInstance().put(SharedPrefsConstant.KEY_TIP_JV_BAO_NUMBER, date.toString());
            }
        }
    }

    /**
     * Increments a running total that has no day stamp, and no method in this class resets it; the
     * read and the write are separate calls.
     */
    public void setJvBaoNumber(){
       int number= SpManager.getInstance().get(SharedPrefsConstant.KEY_JVBAO_NUMBER, 0);
        number++;
        SpManager.getInstance().put(SharedPrefsConstant.KEY_JVBAO_NUMBER, number);
    }
    public int getJvBaoNumber(){
      return   SpManager.getInstance().get(SharedPrefsConstant.KEY_JVBAO_NUMBER, 0);
    }


    public String getTipJVBAONumberDate() {
        String date = SpManager.getInstance().get(SharedPrefsConstant.KEY_TIP_JV_BAO_NUMBER, "");
        if (TextUtils.isEmpty(date)) {
            return "";
        } else {
            // Stamps written by this class hold only digits and dots, so index 0 is the whole
            // stamp.
            return date.split("-")[0];
        }
    }

    /**
     * Returns the saved count capped at videoNumber, or videoNumber when nothing is saved: saved 2
     * with limit 3 gives 2, and saved 9 with limit 3 gives 3. The stamp is not checked, so a count
     * saved on an earlier day is returned until a setter rewrites the entry.
     */
    public int getTipJVBAONumber(int videoNumber) {
        String tipTime = SpManager.getInstance().get(SharedPrefsConstant.KEY_TIP_JV_BAO_NUMBER, "");
        if (TextUtils.isEmpty(tipTime)) {
            //还没有记录时   默认返回上限
            return videoNumber;
        } else {
            String[] split = tipTime.split("-");
            //本地次数大于上限   返回上限
            if (Integer.parseInt(split[1]) > videoNumber) {
                return videoNumber;
            }
            return Integer.parseInt(split[1]);
        }
    }


    /**
     * Saves today's stamp with count 0, whatever was stored before; a later same-day setTipNumber
     * with isPlusOne keeps it at 0, while one without isPlusOne restores videoCount.
     */
    public void setTipNumberZero() {
        Calendar calendar = Calendar.getInstance();
        StringBuffer date = new StringBuffer();
        date.append(calendar.get(Calendar.YEAR)).append('.').append(calendar.get(Calendar.MONTH)).append('.').append(calendar.get(Calendar.DAY_OF_MONTH));
        date.append("-").append(0);
        SpManager.getInstance().put(SharedPrefsConstant.KEY_TIP_NUMBER, date.toString());
    }

    public String getTipNumberDate() {
        String date = SpManager.getInstance().get(SharedPrefsConstant.KEY_TIP_NUMBER, "");
        if (TextUtils.isEmpty(date)) {
            return "";
        } else {
            return date.split("-")[0];
        }
    }

    /**
     * Same capping as getTipJVBAONumber, applied to KEY_TIP_NUMBER with the stamp ignored. An
     * entry with no hyphen makes split[1] throw ArrayIndexOutOfBoundsException, and a non-numeric
     * count makes parseInt throw NumberFormatException.
     */
    public int getTipNumber(int videoNumber) {
        String tipTime = SpManager.getInstance().get(SharedPrefsConstant.KEY_TIP_NUMBER, "");
        if (TextUtils.isEmpty(tipTime)) {
            //还没有记录时   默认返回上限
            return videoNumber;
        } else {
            String[] split = tipTime.split("-");
            //本地次数大于上限   返回上限
            if (Integer.parseInt(split[1]) > videoNumber) {
                return videoNumber;
            }
            return Integer.parseInt(split[1]);
        }
    }


    /**
     * isFirst defaults to true, so it reports true until setFirst has run once; no method here
     * sets it back.
     */
    public void setFirst() {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_IS_FIRST, false);
    }

    public boolean isFirst() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_IS_FIRST, true);
    }

    public boolean isRefuseStorage() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_IS_REFUSE_STORAGE, false);
    }

    public void setRefuseStorage(boolean isRefuse) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_IS_REFUSE_STORAGE, isRefuse);
    }

    public void setLock() {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_IS_LOCK, false);
    }

    public boolean isLock() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_IS_LOCK, true);
    }

    /**
     * 当前用户是否登陆
     */
    public boolean isLogin() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_USER_IS_lOGIN, false);
    }

    /**
     * 注销登陆
     */
    public void logoutAndClearUserInfo() {
        // The flag and both info strings are cleared. The checkpoint is set to 1 rather than
        // removed, so getCheckpoint returns 1 after logout instead of its default 0.
        SpManager.getInstance().put(SharedPrefsConstant.KEY_USER_IS_lOGIN, false);
        SpManager.getInstance().put(SharedPrefsConstant.KEY_LOGIN_INFO, "");
        SpManager.getInstance().put(SharedPrefsConstant.KEY_USER_INFO, "");
        SpManager.getInstance().put(SharedPrefsConstant.KEY_CHECK_PIONT, 1);
    }


    public void setFullVedioRed() {
        Calendar calendar = Calendar.getInstance();
        StringBuffer date = new StringBuffer();
        date.append(calendar.get(Calendar.YEAR)).append('.').append(calendar.get(Calendar.MONTH)).append('.').append(calendar.get(Calendar.DAY_OF_MONTH));
        SpManager.getInstance().put(SharedPrefsConstant.KEY_FULLVEDIO_RED, date.toString());
    }


    /**
     * True unless the saved stamp equals today's. After setFullVedioRed it returns false for the
     * rest of that calendar day and true again from the next day; with nothing saved, the empty
     * default never matches and it returns true.
     */
    public boolean isSHowFullVedioRed() {
        Calendar calendar = Calendar.getInstance();
        StringBuffer date = new StringBuffer();
        date.append(calendar.get(Calendar.YEAR)).append('.').append(calendar.get(Calendar.MONTH)).append('.').append(calendar.get(Calendar.DAY_OF_MONTH));
        String date2 = SpManager.getInstance().get(SharedPrefsConstant.KEY_FULLVEDIO_RED, "");
        return !date.toString().equals(date2);
    }

    public int getWxVedioNumber() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_WX_VEDIO_NUMBER, 0);
    }

    /**
     * Any nonzero argument adds one to the saved count and 0 resets it: saved 4 with argument 1 or
     * 7 gives 5, and with argument 0 gives 0.
     */
    public void setWxVedioNumber(int isPlusOne) {
        int wxVedioNumber = SpManager.getInstance().get(SharedPrefsConstant.KEY_WX_VEDIO_NUMBER, 0);
        wxVedioNumber = wxVedioNumber + 1;
        if (isPlusOne == 0) {
            wxVedioNumber = 0;
        }
        SpManager.getInstance().put(SharedPrefsConstant.KEY_WX_VEDIO_NUMBER, wxVedioNumber);
    }

    /**
     * Formats the count for display: above 99 shows "99+", zero shows an empty string, and any
     * other value shows the number itself.
     */
    public String getWxVedioNumberStr() {
        int wxVedioNumber = SpManager.getInstance().get(SharedPrefsConstant.KEY_WX_VEDIO_NUMBER, 0);
        if (wxVedioNumber > 99) {
            return "99+";
        } else {
            if (wxVedioNumber == 0) {
                return "";
            } else {
                return String.valueOf(wxVedioNumber);
            }
        }

    }

    public String getVideoRecordDate() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_VIDEO_RECORD_DATE, "");
    }

    public void setVideoRecordDate(String date) {

        SpManager.getInstance().put(SharedPrefsConstant.KEY_VIDEO_RECORD_DATE, date);
    }

    public long getLastCoolerTime() {
        // Saved as text. The "0" default parses to 0, and setLastCoolerTime writes String.valueOf,
        // so a stored long round-trips exactly.
        String lastTime = SpManager.getInstance().get(SharedPrefsConstant.KEY_LAST_COOLER_TIME, "0");
        return Long.parseLong(lastTime);
    }

    public void setLastCoolerTime(long time) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_LAST_COOLER_TIME, String.valueOf(time));
    }


    public boolean isGetBySysStep() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_GET_BY_SYS_STEP, false);
    }

    public void setGetBySysStep(boolean isGetBySysStep) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_GET_BY_SYS_STEP, isGetBySysStep);
    }

    public int getSysStep() {
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_SYS_STEP, 0);
    }

    public void setSysStep(int step) {
        SpManager.getInstance().put(SharedPrefsConstant.KEY_SYS_STEP, step);
    }

    /**
     * Writes KEY_IS_COLSE_AD, the same key isColseAd reads; the separate KEY_IS_CLOSE_AD entry is
     * not touched here.
     */
    public void setCloseAd(boolean  isClose){
        SpManager.getInstance().put(SharedPrefsConstant.KEY_IS_COLSE_AD, isClose);
    }

    public boolean isColseAd(){
      return  SpManager.getInstance().get(SharedPrefsConstant.KEY_IS_COLSE_AD, false);
    }

    public String getOaid(){
       return SpManager.getInstance().get(SharedPrefsConstant.KEY_OAID, "");
    }
    public void setOaid(String oaid){
         SpManager.getInstance().put(SharedPrefsConstant.KEY_OAID, oaid);
    }

    /**
     * This and the other upload setters below only ever write true, and their readers default to
     * false, so each flag turns on once and stays on.
     */
    public void setUploadOppo(){
         SpManager.getInstance().put(SharedPrefsConstant.KEY_IS_UPLOAD_OPPO, true);
    }

    public boolean isUploadOppo(){
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_IS_UPLOAD_OPPO, false);
    }

    public void setUploadOppoRegister(){
        SpManager.getInstance().put(SharedPrefsConstant.KEY_IS_UPLOAD_REGISTER, true);
    }

    public boolean isUploadOppoRegister(){
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_IS_UPLOAD_REGISTER, false);
    }


    public String getFirstInstallDay(){
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_SHOW_FIRST_UPLOAD_DATE, "");
    }

    public void setFirstInstallDay(String date){
        SpManager.getInstance().put(SharedPrefsConstant.KEY_SHOW_FIRST_UPLOAD_DATE,date );
    }
    public boolean isUploadOppoNextDay(){
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_IS_UPLOAD_NEXT_DAY, false);
    }

    public void setUploadOppoNextDay(){
        SpManager.getInstance().put(SharedPrefsConstant.KEY_IS_UPLOAD_NEXT_DAY,true );
    }

    public boolean isUploadOppoPay(){
        return SpManager.getInstance().get(SharedPrefsConstant.KEY_IS_UPLOAD_PAY, false);
    }

    public void setUploadOppoPay(){
        SpManager.getInstance().put(SharedPrefsConstant.KEY_IS_UPLOAD_PAY,true );
    }


    public void logout(Context ctx) {
    }

    public void tokenInvalidTip(Context ctx) {
    }


}

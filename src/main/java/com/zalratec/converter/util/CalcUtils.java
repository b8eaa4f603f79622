/*
 * Static helpers for random integers, parity, money strings, MD5 hex digests, and checks of a date
 * string against the current time. The date helpers parse with the pattern yyyy-MM-dd HH:mm:ss and
 * treat any parse failure as false.
 */
package com.zalratec.converter.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalcUtils {

    /**
     * Math.random() is in [0,1), so times 6 gives [0,6). The cast truncates this to 0..5, and +1
     * yields 1..6.
     */
    public static int getRandom(){
       return (int)(Math.random()*6+1);
    }

    /**
     * Gives 1..max for a positive max, and a max of 0 always gives 1. getRandomByMax below
     * computes exactly the same.
     */
    public static int getRandom(int max){
        return (int)(Math.random()*max+1);
    }

    public static int getRandomByMax(int max){
        return (int)(Math.random()*max+1);
    }

    /**
     * A negative odd value also counts as odd, since -3 % 2 is -1, which is not zero.
     */
    public static boolean isOdd(int value) {
        if (value % 2 != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static int getRandom3() {
        return (int)(Math.random()*8+1);
    }




    /**
     * Uses the float's string form, so 2f gives 2.0元 and 1.5f gives 1.5元.
     */
    public static  String  getFormatGold(float gold ){
        return gold+"元";
    }

    public static boolean isRegisterOfferDay(String dateStr){
        // True when the parsed date falls on a different calendar day than today, in the device's
        // default time zone. An unparseable date gives false.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Only the date part is compared, so 23:59 yesterday and 00:01 today count as different
        // days.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        Date sign = null;
        try {
            sign = dateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sign == null) {
            return false;
        }
        String nowFormat = dateFormat2.format(now);
        String signFormat = dateFormat2.format(sign);
        return !nowFormat.equals(signFormat);
    }
    public static  String  getTwoPointMoney(float gold ){
        BigDecimal bigDecimalGold = new BigDecimal(Float.toString(gold));
        // Truncates instead of rounding, so 1.239 prints "1.23". The float's own shortest decimal
        // is used, so 0.29f stays 0.29 instead of widening to 0.28999999.
        bigDecimalGold = bigDecimalGold.setScale(2, BigDecimal.ROUND_DOWN);
        DecimalFormat myformat = new DecimalFormat("0.00");
        String moneyStr = myformat.format(bigDecimalGold);
        return moneyStr;
    }
    /**
     * DecimalFormat rounds half-even by default, so 2.5 gives 2 and 3.5 gives 4.
     */
    public static  String  getZeroPointMoney(float gold ){
        DecimalFormat myformat = new DecimalFormat("#");
        return myformat.format(gold);
    }

    public static boolean isShowInvitation(String dateStr){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date sign = null;
        try {
            sign = dateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window is 172,800,000 ms, two days, which fits in an int. A date in the future gives
        // a negative difference and so also returns true.
        return sign != null && System.currentTimeMillis() - sign.getTime() < 1000 * 60 * 60 * 24 * 2;
    }

    public static boolean isNewRegister(String dateStr){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date sign = null;
        try {
            sign = dateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign != null && System.currentTimeMillis() - sign.getTime() < 1000 * 60 * 10;
    }

    public static String md5(String string){
        if (TextUtils.isEmpty(string)){
            return "";
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] bs = digest.digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for(byte x:bs) {
                // When the high four bits are zero the hex form has only one digit, so a 0 is
                // added first; byte 0x0a gives 0a. The result is 32 lowercase hex characters.
                if((x & 0xff)>>4 == 0){
                    sb.append("0").append(Integer.toHexString(x & 0xff));
                }else{
                    sb.append(Integer.toHexString(x & 0xff));
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}

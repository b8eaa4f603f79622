/*
 * Reports install-time, next-day and registration events for this app through
 * ESRetrofitWrapper.uploadActiveData. The device is identified by an MD5 of the IMEI on API 28 and
 * below, or by the cached OAID above that, and either one is AES-encrypted and Base64-encoded. The
 * entry points uploadActive, upActNext and upreg return at once unless SUtils.isCanAd() is true,
 * and then pass the shared static disposable list to the upload methods. UserDataCacheManager
 * holds the one-shot flags that keep each event to a single send, plus the first-install day that
 * uploadOppoActive records and isCanUploadNextDay later compares with today. Each request is
 * signed with an MD5 over its JSON, its timestamp and a fixed secret string.
 */
package com.zalratec.converter.util.sb;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.zalratec.converter.SUtils;
import com.zalratec.converter.VideoApp;
import com.zalratec.converter.common.UserDataCacheManager;
import com.zalratec.converter.util.JsonUtils;
import com.zalratec.converter.util.sb.entity.XiaoRespData;
import com.zalratec.converter.util.sb.req.OppoActiveDataRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AdCommonBizUtils {

    /**
     * Log tag, also used by the logging consumers nested below.
     */
    static String TAG = "AdCommonBizUtils";

    /**
     * Collects the Disposable of each upload started through the entry points. The upload methods
     * take a parameter of the same name, which hides this field inside them.
     */
    protected static ArrayList<Disposable> mSubscriptions = new ArrayList<>();


    public static void uploadVivoActive(ArrayList<Disposable> mSubscriptions) {
    }

    public static void uploadVivoActiveNextDay(ArrayList<Disposable> mSubscriptions) {
    }

    /**
     * Sends the install-time event (dataType 1) at most once. After reading an identifier it
     * returns if the flag is already set; otherwise it sets the flag before checking the
     * identifier. So a call with neither IMEI nor OAID still marks the event as sent and does not
     * record the first-install day.
     */
    public static void uploadOppoActive(ArrayList<Disposable> mSubscriptions) {
        String token = "";
        String imei = "";
        TelephonyManager telephonyManager = null;
        // The manager is fetched only on API 23 and up. Below that it stays null, so getDeviceId
        // throws inside the try and imei stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            telephonyManager = (TelephonyManager) VideoApp.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        // Up to API 28 the IMEI is read only when READ_PHONE_STATE is granted; later versions use
        // the cached OAID instead. So at most one of imei and token is non-empty.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(VideoApp.getInstance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!TextUtils.isEmpty(UserDataCacheManager.getInstance().getOaid())) {
            token = UserDataCacheManager.getInstance().getOaid();
        }


        // The one-shot check comes after the identifier read but before any request is built.
        if (UserDataCacheManager.getInstance().isUploadOppo()) {
            return;
        }

        UserDataCacheManager.getInstance().setUploadOppo();

            OppoActiveDataRequest oppoActiveDataRequest = new OppoActiveDataRequest();

            // With no identifier the method ends here, after the flag has already been set.
            if(TextUtils.isEmpty(imei)&& TextUtils.isEmpty(token)){
                return;
            }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                // The IMEI is hashed before encryption, so the cipher input is normally a
                // 32-character hex digest, while the OAID below is encrypted as is. If encryption
                // fails the field stays unset, but the request is still built and sent.
                oppoActiveDataRequest.imei = encode(md5(imei).getBytes(), "YOUR_BASE64_AES_KEY");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        } else {
            try {
                oppoActiveDataRequest.ouId = encode(token.getBytes(), "YOUR_BASE64_AES_KEY");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

        }
            // The same timestamp goes into the JSON, the signature input and the separate
            // timestamp argument, so it is read only once.
            oppoActiveDataRequest.timestamp = System.currentTimeMillis();
            oppoActiveDataRequest.pkg = "com.kuaijian.videoedit";

            oppoActiveDataRequest.dataType = 1;
            oppoActiveDataRequest.channel = 1;


        // type follows the identifier branch: 1 when imei is filled and 0 when ouId is filled.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            oppoActiveDataRequest.type = 1;
        } else {
            oppoActiveDataRequest.type = 0;

        }
            oppoActiveDataRequest.appType = 1;
            oppoActiveDataRequest.ascribeType = 0;
            oppoActiveDataRequest.adId = 0L;


            // Computed after every field is set, because the JSON covers all of them. With a
            // timestamp of 1000 the hashed input is the JSON, then "1000", then the secret.
            String sign = md5(JsonUtils.toJsonString(oppoActiveDataRequest) + oppoActiveDataRequest.timestamp + "YOUR_SIGN_SECRET").toLowerCase();
            String timestamp = String.valueOf(oppoActiveDataRequest.timestamp);

        // Stores today as a yyyy-MM-dd string in the default time zone. isCanUploadNextDay
        // compares against this exact pattern, so the two formats must stay the same.
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd");
//获取当前时间
        Date date = new Date(System.currentTimeMillis());
        UserDataCacheManager.getInstance().setFirstInstallDay(dateFormat.format(date));


        // The request runs in the background, and both its result and its error are discarded.
        // Because the flag is already set, a failed send is not retried.
        mSubscriptions.add(ESRetrofitWrapper.getInstance().uploadActiveData(oppoActiveDataRequest, sign, timestamp)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }

    /**
     * Sends the next-day event (dataType 4) at most once. It runs only when isCanUploadNextDay
     * allows it, which needs a first-install day stored by uploadOppoActive. It otherwise follows
     * the same steps as the install event.
     */
    public static void uploadOppoActiveNextDay(ArrayList<Disposable> mSubscriptions) {
        if (!isCanUploadNextDay()) {
            return;
        }

        String token = "";
        String imei = "";
        TelephonyManager telephonyManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            telephonyManager = (TelephonyManager) VideoApp.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(VideoApp.getInstance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!TextUtils.isEmpty(UserDataCacheManager.getInstance().getOaid())) {
            token = UserDataCacheManager.getInstance().getOaid();
        }


        // As in the install event, the flag is set before the identifier check, so a call with no
        // identifier uses up the one send.
        if (UserDataCacheManager.getInstance().isUploadOppoNextDay()) {
            return;
        }

        UserDataCacheManager.getInstance().setUploadOppoNextDay();

        OppoActiveDataRequest oppoActiveDataRequest = new OppoActiveDataRequest();

        if(TextUtils.isEmpty(imei)&& TextUtils.isEmpty(token)){
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                oppoActiveDataRequest.imei = encode(md5(imei).getBytes(), "YOUR_BASE64_AES_KEY");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        } else {
            try {
                oppoActiveDataRequest.ouId = encode(token.getBytes(), "YOUR_BASE64_AES_KEY");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

        }
        oppoActiveDataRequest.timestamp = System.currentTimeMillis();
        oppoActiveDataRequest.pkg = "com.kuaijian.videoedit";

        // This dataType value is the only field that differs from the install request apart from
        // the timestamp.
        oppoActiveDataRequest.dataType = 4;
        oppoActiveDataRequest.channel = 1;


        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            oppoActiveDataRequest.type = 1;
        } else {
            oppoActiveDataRequest.type = 0;

        }
        oppoActiveDataRequest.appType = 1;
        oppoActiveDataRequest.ascribeType = 0;
        oppoActiveDataRequest.adId = 0L;


        String sign = md5(JsonUtils.toJsonString(oppoActiveDataRequest) + oppoActiveDataRequest.timestamp + "YOUR_SIGN_SECRET").toLowerCase();
        String timestamp = String.valueOf(oppoActiveDataRequest.timestamp);


        // Result and error are ignored here as well.
        mSubscriptions.add(ESRetrofitWrapper.getInstance().uploadActiveData(oppoActiveDataRequest, sign, timestamp)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    public static void uploadVivoRegister(ArrayList<Disposable> mSubscriptions) {
    }

    /**
     * Sends the registration event (dataType 2). Unlike the other two events, it checks the
     * identifier before the flag and sets the flag only after subscribing. So a call without an
     * identifier leaves the event unsent and a later call can still send it.
     */
    public static void uploadOppoRegister(ArrayList<Disposable> mSubscriptions) {
        String token = "";
        String imei = "";
        TelephonyManager telephonyManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            telephonyManager = (TelephonyManager) VideoApp.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(VideoApp.getInstance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!TextUtils.isEmpty(UserDataCacheManager.getInstance().getOaid())) {
            token = UserDataCacheManager.getInstance().getOaid();
        }


        OppoActiveDataRequest oppoActiveDataRequest = new OppoActiveDataRequest();

        if(TextUtils.isEmpty(imei)&& TextUtils.isEmpty(token)){
            return;
        }

        // An existing flag stops the call before any encryption or network work.
        if (UserDataCacheManager.getInstance().isUploadOppoRegister()) {
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                oppoActiveDataRequest.imei = encode(md5(imei).getBytes(), "YOUR_BASE64_AES_KEY");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        } else {
            try {
                oppoActiveDataRequest.ouId = encode(token.getBytes(), "YOUR_BASE64_AES_KEY");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

        }
        oppoActiveDataRequest.timestamp = System.currentTimeMillis();
        oppoActiveDataRequest.pkg = "com.kuaijian.videoedit";

        oppoActiveDataRequest.dataType = 2;
        oppoActiveDataRequest.channel = 1;


            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                oppoActiveDataRequest.type = 1;
            } else {
                oppoActiveDataRequest.type = 0;

            }
            oppoActiveDataRequest.appType = 1;
            oppoActiveDataRequest.ascribeType = 0;
            oppoActiveDataRequest.adId = 0L;


            String sign = md5(JsonUtils.toJsonString(oppoActiveDataRequest) + oppoActiveDataRequest.timestamp + "YOUR_SIGN_SECRET").toLowerCase();
            String timestamp = String.valueOf(oppoActiveDataRequest.timestamp);


            mSubscriptions.add(ESRetrofitWrapper.getInstance().uploadActiveData(oppoActiveDataRequest, sign, timestamp)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));

            // Set once subscribe returns, not when the server replies, so a failed request still
            // counts as sent.
            UserDataCacheManager.getInstance().setUploadOppoRegister();

    }

    public static void uploadiaoMiRegister(ArrayList<Disposable> mSubscriptions) {
    }

    /**
     * Returns true only when a first-install day is stored and differs from today's yyyy-MM-dd
     * string. Any later day passes, not only the day right after. Both an empty stored day and a
     * stored day equal to today return false.
     */
    public static boolean isCanUploadNextDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd");
//获取当前时间
        Date date = new Date(System.currentTimeMillis());

        if (UserDataCacheManager.getInstance().getFirstInstallDay().equals(dateFormat.format(date))) {
            return false;
        }

        if (TextUtils.isEmpty(UserDataCacheManager.getInstance().getFirstInstallDay())) {
            return false;
        }

        return true;
    }

    /**
     * Entry point for the install event. It is gated by SUtils.isCanAd() and passes the shared
     * list, so every Disposable lands in mSubscriptions.
     */
    public static void uploadActive() {
        if(!SUtils.isCanAd()){
            return;
        }
        uploadVivoActive(mSubscriptions);
        uploadOppoActive(mSubscriptions);

    }

    /**
     * Entry point for the next-day event, with the same gate as uploadActive.
     */
    public static void upActNext() {
        if(!SUtils.isCanAd()){
            return;
        }
        uploadVivoActiveNextDay(mSubscriptions);
        uploadOppoActiveNextDay(mSubscriptions);


    }

    /**
     * Entry point for the registration event, with the same gate. It calls the three register
     * methods in order.
     */
    public static void upreg() {
        if(!SUtils.isCanAd()){
            return;
        }
        uploadVivoRegister(mSubscriptions);
        uploadOppoRegister(mSubscriptions);
        uploadiaoMiRegister(mSubscriptions);
    }

    /**
     * Decodes the Base64 key into AES key bytes and encrypts in ECB mode with PKCS5 padding. It
     * returns single-line Base64 text. For a 32-byte MD5 hex string, padding adds a full 16-byte
     * block, giving 48 bytes and 64 Base64 characters. It throws GeneralSecurityException if the
     * decoded key length is not valid for AES.
     */
    public static String encode(byte[] content, String base64AesKey) throws GeneralSecurityException {
        SecretKey secretKey = new SecretKeySpec(Base64.decode(base64AesKey.getBytes(), Base64.DEFAULT), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline. The two replaceAll
        // calls below remove those breaks so the value fits in one JSON field.
        String result = Base64.encodeToString(cipher.doFinal(content), Base64.DEFAULT);
        String encodeDatas = result.replaceAll("\r", "");
        encodeDatas = encodeDatas.replaceAll("\n", "");
        return encodeDatas;
    }
    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, which is 32 characters.
     * If MD5 is unavailable it falls back to the decimal String.hashCode, which is shorter and not
     * hex.
     */
    public static String md5(String string) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            byte[] bytes = messageDigest.digest();
            return bytesToHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(string.hashCode());
        }
    }
    /**
     * Writes two lowercase hex digits per byte. A byte of -1 becomes 255 and gives "ff", and a
     * byte of 10 gets a leading zero and gives "0a".
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int digital = bytes[i];
            // Java bytes are signed, so adding 256 maps -128..-1 to 128..255 before hex
            // conversion.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * A success consumer that discards every value.
     */
    static class IgnoreValueConsumer implements Consumer<Object> {
        IgnoreValueConsumer() {
        }

        @Override
        public void accept(Object o) throws Exception {
        }
    }

    /**
     * An error consumer that discards every throwable.
     */
    static class IgnoreErrorConsumer implements Consumer<Throwable> {
        IgnoreErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    }

    /**
     * Logs each success value at info level under TAG. A null value would throw from toString.
     */
    static class LogVivoActiveValueConsumer implements Consumer<Object> {
        LogVivoActiveValueConsumer() {
        }

        @Override
        public void accept(Object o) throws Exception {
            Log.i(AdCommonBizUtils.TAG, "uploadVivoActiveData o: " + o.toString());
        }
    }

    /**
     * Logs each error at info level under TAG, using the throwable's toString.
     */
    static class LogVivoActiveErrorConsumer implements Consumer<Throwable> {
        LogVivoActiveErrorConsumer() {
        }

        @Override
        public void accept(Throwable t) throws Exception {
            Log.i(AdCommonBizUtils.TAG, "uploadVivoActiveData throwable: " + t.toString());
        }
    }

    /**
     * A second success consumer that discards every value.
     */
    static class IgnoreResultConsumer implements Consumer<Object> {
        IgnoreResultConsumer() {
        }

        @Override
        public void accept(Object o) throws Exception {
        }
    }

    /**
     * Prints the stack trace of each error and does nothing else.
     */
    static class PrintErrorConsumer implements Consumer<Throwable> {
        PrintErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    }

    /**
     * Logs three fields of each XiaoRespData reply as separate info lines under the literal tag,
     * each prefixed with "XiaoRespData".
     */
    static class LogXiaoResultConsumer implements Consumer<XiaoRespData> {
        LogXiaoResultConsumer() {
        }

        @Override
        public void accept(XiaoRespData o) throws Exception {
            Log.i("AdCommonBizUtils", "XiaoRespData" + o.failMsg);
            Log.i("AdCommonBizUtils", "XiaoRespData" + o.code);
            Log.i("AdCommonBizUtils", "XiaoRespData" + o.success);
        }
    }

    /**
     * Discards every error from the XiaoRespData stream.
     */
    static class IgnoreXiaoErrorConsumer implements Consumer<Throwable> {
        IgnoreXiaoErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    }
}

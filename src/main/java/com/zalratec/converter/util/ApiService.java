/*
 * Declares a Retrofit service in which each method returns an RxJava Observable that makes one
 * HTTP call when subscribed and emits the parsed reply. Most paths start with the shared prefix
 * and send multipart form data, either as a map from name to RequestBody or as a list of prebuilt
 * parts. A few paths carry no prefix, and some use query parameters or a raw body instead. Replies
 * are BaseResponse wrappers except for the init, info-flow, global log and mine calls, which have
 * their own reply types.
 */
package com.zalratec.converter.util;

import com.zalratec.converter.util.sb.BaseResponse;
import com.zalratec.converter.util.sb.EncryptionBaseResponse;
import com.zalratec.converter.util.sb.InitResp;
import com.zalratec.converter.util.sb.entity.ConfigureItem;
import com.zalratec.converter.util.sb.entity.IncomeRecordInfo;
import com.zalratec.converter.util.sb.entity.ResponseInfoFlowCabinet;
import com.zalratec.converter.util.sb.entity.UserInfo;
import com.zalratec.converter.util.sb.entity.WithdrawalRecordInfo;
import com.zalratec.converter.util.sb.entity.XiaoRespData;
import com.zalratec.converter.util.sb.resp.OSSTokenResp;
import com.zalratec.converter.util.sb.resp.VideoInfoResp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
        /**
         * This is a compile-time constant, so it can be joined into the annotation paths. With no
         * leading slash it is appended to the base URL's path, and changing it moves every
         * prefixed endpoint at once.
         */
        String API_COMMON_PLACEHOLDER = "api/lb/";

        // ----------------------公用-------------------------------
        // 初始化
        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "configure/init")
        Observable<EncryptionBaseResponse<InitResp>> init(@PartMap Map<String, RequestBody> map);

        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "configure/getConfigureList")
        Observable<BaseResponse<ArrayList<ConfigureItem>>> getConfigureList(@PartMap Map<String, RequestBody> map);

        @GET(API_COMMON_PLACEHOLDER + "customer/getOssSTS")
        Observable<BaseResponse<OSSTokenResp>> getOssSTS();

        /**
         * A list of MultipartBody.Part lets each part carry its own name, headers and content,
         * such as a file, and the parts are written in list order.
         */
        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "feedback/uploadChannelInfo")
        Observable<BaseResponse<Object>> uploadChannelInfo(@Part List<MultipartBody.Part> parts);

        /**
         * Uses the same part-list form as the channel upload, so text and file parts can be mixed
         * in one request.
         */
        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "feedback/addFeedback")
        Observable<BaseResponse<Object>> addFeedback(@Part List<MultipartBody.Part> parts);

        //-------------------- 视频----------------------------------
        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "coin/uploadTodayVideoGameInfo")
        Observable<BaseResponse<VideoInfoResp>> uploadTodayVideoGameInfo(@PartMap Map<String, RequestBody> map);

        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "coin/getTodayVideoGameInfo")
        Observable<BaseResponse<VideoInfoResp>> getTodayVideoGameInfo(@PartMap Map<String, RequestBody> map);


        //------------------------------点赞---------------------------
        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "map/like")
        Observable<BaseResponse<Boolean>> doLikeOrCancel(@PartMap Map<String, RequestBody> map);

        @POST(API_COMMON_PLACEHOLDER + "active/km/updateActiveNotifyRecord")
        @Multipart
        Observable<BaseResponse<Object>> updateActiveNotifyRecord(@PartMap Map<String, RequestBody> map);

        //---------------------------提现记录---------------------------
        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "withdrawal/getWithdrawalRecord")
        Observable<BaseResponse<ArrayList<WithdrawalRecordInfo>>> getWithdrawalRecord(@PartMap Map<String, RequestBody> map);

        @POST(API_COMMON_PLACEHOLDER + "customer/changeCustomerInfo")
        @Multipart
        Observable<BaseResponse<UserInfo>> updateCustomerInfo(@Part List<MultipartBody.Part> parts);

        //-------------------------------步数排行榜------------------------------
        //今日步数like
        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "sport/todayLike")
        Observable<BaseResponse<Boolean>> doTodayStepRankLikeOrCancel(@PartMap Map<String, RequestBody> map);
        //---------------------------------用户信息------------------------------------
        @GET(API_COMMON_PLACEHOLDER + "customer/customerInfo")
        Observable<BaseResponse<UserInfo>> getUserInfo();

        //修改每日目标
        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "customer/changeDailyGoal")
        Observable<BaseResponse<UserInfo>> updateDailyGoal(@PartMap Map<String, RequestBody> map);

        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "red/getIncomeRecord")
        Observable<BaseResponse<ArrayList<IncomeRecordInfo>>> getIncomeRecord(@PartMap Map<String, RequestBody> map);

        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "withdrawal/doBaoWithdrawal")
        Observable<BaseResponse<Object>> doBaoWithdrawal(@PartMap Map<String, RequestBody> map);

        /**
         * The leading slash makes this path replace the base URL's whole path, keeping only its
         * scheme and host. Each map entry becomes one query parameter, and Retrofit rejects a null
         * key or value. The reply is not a BaseResponse, so success must be judged from
         * ResponseInfoFlowCabinet's own fields.
         */
        @GET("/api/wap/component/pool")
        Observable<ResponseInfoFlowCabinet> getInfoFlowCabinet(@QueryMap HashMap<String, String> map );

        /**
         * Sends the RequestBody as the whole request body without multipart encoding, at a path
         * relative to the base URL without the shared prefix.
         */
        @POST("uploadActiveData")
        Observable<BaseResponse<Object>> uploadActiveData(@Body RequestBody body);

        //-----------------------------Vivo广告上传----------------------------------------
        @POST("upload")
        Observable<BaseResponse<Object>> uploadVivoActiveData(@Query("access_token") String token, @Query("timestamp") String timestamp, @Query("nonce") String nonce, @Body RequestBody body);

        /**
         * Each argument goes out as a query parameter on a GET, and Retrofit leaves out any
         * parameter whose value is null. The commonType argument is sent under the name conv_type.
         */
        @GET("global/log")
        Observable<XiaoRespData> uploadXiaoData(@Query("appId") String appId, @Query("info") String info, @Query("conv_type") String commonType, @Query("customer_id") String customerId);

        /**
         * The reply uses MiMnieResponse, whose isSuccess accepts only code 0.
         */
        @GET("spread/common/mimine")
        Observable<MiMnieResponse<Object>> uploadXiaoMine(@Query("imei") String imei);

        //---------------------------------------注销，绑定省市-----------------------
        @Multipart
        @POST(API_COMMON_PLACEHOLDER + "customer/changeProvinceCity")
        Observable<BaseResponse<UserInfo>> changeProvinceCity(@PartMap Map<String, RequestBody> map);

        /**
         * This POST takes no parameters, so Retrofit sends it with an empty body, unlike the
         * multipart calls around it.
         */
        @POST(API_COMMON_PLACEHOLDER + "customer/cancellation")
        Observable<BaseResponse<Object>> cancellation();

        // 发送验证码
        @POST(API_COMMON_PLACEHOLDER+"sendVerifySms")
        @Multipart
        Observable<BaseResponse<Object>> sendVerifySms(@PartMap Map<String, RequestBody> postBody);

        //      参加健身课，解锁健身课(参数)
        @POST(API_COMMON_PLACEHOLDER+"fitness/participateFitnessCourse")
        @Multipart
        Observable<BaseResponse<Object>> participateFitnessCourse(@PartMap Map<String, RequestBody> postBody);

        @POST(API_COMMON_PLACEHOLDER+"fitness/unlockFitnessCourse")
        @Multipart
        Observable<BaseResponse<Object>> unlockFitnessCourse(@PartMap Map<String, RequestBody> postBody);

        /**
         * Like sendVerifySms, this path sits directly under the prefix with no further segment.
         */
        @POST(API_COMMON_PLACEHOLDER+"updatePassByPhoneCode")
        @Multipart
        Observable<BaseResponse<Object>> updatePassByPhoneCode(@PartMap Map<String, RequestBody> postBody);

}

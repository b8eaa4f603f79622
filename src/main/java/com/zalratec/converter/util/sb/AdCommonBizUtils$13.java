package com.zalratec.converter.util.sb;

import android.util.Log;

import com.zalratec.converter.util.sb.entity.XiaoRespData;

import io.reactivex.functions.Consumer;

/**
 * Success handler that logs three fields of the XiaoRespData response.
 */
class AdCommonBizUtils$13 implements Consumer<XiaoRespData> {
    AdCommonBizUtils$13() {
    }

    /**
     * Each field is logged on its own line, all under the same prefix.
     */
    @Override
    public void accept(XiaoRespData o) throws Exception {
        Log.i("AdCommonBizUtils", "XiaoRespData" + o.failMsg);
        Log.i("AdCommonBizUtils", "XiaoRespData" + o.code);
        Log.i("AdCommonBizUtils", "XiaoRespData" + o.success);
    }
}

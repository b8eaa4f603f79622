package com.zalratec.converter.util.sb;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Success handler that logs the emitted value under the shared tag.
 */
class AdCommonBizUtils$9 implements Consumer<Object> {
    AdCommonBizUtils$9() {
    }

    /**
     * The value's toString is what gets logged.
     */
    @Override
    public void accept(Object o) throws Exception {
        Log.i(AdCommonBizUtils.TAG, "uploadVivoActiveData o: " + o.toString());
    }
}

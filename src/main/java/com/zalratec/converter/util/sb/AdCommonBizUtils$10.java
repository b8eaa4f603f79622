package com.zalratec.converter.util.sb;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error handler that logs the throwable text under the shared tag.
 */
class AdCommonBizUtils$10 implements Consumer<Throwable> {
    AdCommonBizUtils$10() {
    }

    /**
     * Logs only the error text, not the stack trace. The error is not rethrown.
     */
    @Override
    public void accept(Throwable t) throws Exception {
        Log.i(AdCommonBizUtils.TAG, "uploadVivoActiveData throwable: " + t.toString());
    }
}

package com.zalratec.converter.util.sb;

import io.reactivex.functions.Consumer;

/**
 * Error handler that discards the error without logging it.
 */
class AdCommonBizUtils$14 implements Consumer<Throwable> {
    AdCommonBizUtils$14() {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
    }
}

package com.zalratec.converter.util.sb;

import io.reactivex.functions.Consumer;

/**
 * Success handler that ignores the result.
 */
class AdCommonBizUtils$11 implements Consumer<Object> {
    AdCommonBizUtils$11() {
    }

    @Override
    public void accept(Object o) throws Exception {
    }
}

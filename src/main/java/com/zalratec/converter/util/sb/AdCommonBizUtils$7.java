package com.zalratec.converter.util.sb;

import io.reactivex.functions.Consumer;

/**
 * Success handler that ignores the emitted value.
 */
class AdCommonBizUtils$7 implements Consumer<Object> {
    AdCommonBizUtils$7() {
    }

    @Override
    public void accept(Object o) throws Exception {
    }
}

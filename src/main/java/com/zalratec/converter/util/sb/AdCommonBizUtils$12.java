package com.zalratec.converter.util.sb;

import io.reactivex.functions.Consumer;

/**
 * Error handler that only prints the stack trace.
 */
class AdCommonBizUtils$12 implements Consumer<Throwable> {
    AdCommonBizUtils$12() {
    }

    /**
     * The error is printed and not rethrown, so the stream ends quietly.
     */
    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}

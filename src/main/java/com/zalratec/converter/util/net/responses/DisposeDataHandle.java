/*
 * Carries a response listener and, for downloads, a target file path from the request side to the
 * response callbacks, which read both public fields in their constructors. The plain constructor
 * leaves the path null; the fluent Builder returns itself from each setter until build copies its
 * fields.
 */
package com.zalratec.converter.util.net.responses;

import com.zalratec.converter.util.net.listeners.CommonResponseListener;

public class DisposeDataHandle {

    public CommonResponseListener mCommonResponseListener;

    public String filePath;


    public DisposeDataHandle(CommonResponseListener listener) {
        this.mCommonResponseListener = listener;
    }

    private DisposeDataHandle(Builder builder) {

        mCommonResponseListener = builder.mCommonResponseListener;
        filePath = builder.filePath;
    }


    public static final class Builder {
        private CommonResponseListener mCommonResponseListener;
        private String filePath;

        public Builder() {
        }

        public Builder clazz(Class val) {
            return this;
        }


        public Builder mCommonResponseListener(CommonResponseListener val) {
            mCommonResponseListener = val;
            return this;
        }


        public Builder filePath(String val) {
            filePath = val;
            return this;
        }

        /**
         * Copies the builder's current listener and path, so setter calls made after build do not
         * change a handle already built.
         */
        public DisposeDataHandle build() {
            return new DisposeDataHandle(this);
        }
    }


}

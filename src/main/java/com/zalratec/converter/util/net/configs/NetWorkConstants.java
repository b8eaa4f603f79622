/*
 * Groups network constants into nested classes: timeout seconds, numeric error codes, and error
 * messages that pair with the codes by name.
 */
package com.zalratec.converter.util.net.configs;

public class NetWorkConstants {

    public class NetWorkConfig{
        public final static int WRITE_TIME_OUT = 15;

        public final static int READ_TIME_OUT = 15;

        public final static int CONNECT_TIME_OUT = 15;
    }

    /**
     * CommonRequest throws NetWorkException with REQUEST_PARAMS_EMPTY or URL_EMPTY together with
     * the same-named message.
     */
    public class NetWorkErrorCode{

        public final static int REQUEST_PARAMS_EMPTY = 1;

        public final static int URL_EMPTY = 2;

        public final static int NET_WORK_ERROR = 3;

        public final static int IO_ERROR = 4;

        public final static int JSON_ERROR = 5;

    }

    public class NetWorkErrorMsg{
        public static final String REQUEST_PARAMS_EMPTY_MSG = "请求参数的包装类RequestParams不能为空";
        public static final String URL_EMPTY_MSG = "网络请求的url不可以为空";
        public static final String RESPONSE_EMPTY_MSG = "响应的内容为空";
        public static final String IO_ERROR_MSG = "下载文件写入文件失败了";
        public static final String JSON_ERROR_MSG = "json解析失败了";
    }

}

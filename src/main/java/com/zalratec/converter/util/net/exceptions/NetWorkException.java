/*
 * A checked exception that carries a numeric code next to either a message or a wrapped cause;
 * code is a public field set by either constructor.
 */
package com.zalratec.converter.util.net.exceptions;

/**
 * A request that could not be built or answered. code is one of
 * NetWorkConstants.NetWorkErrorCode.
 */
public class NetWorkException extends Exception {

    public int code;

    public NetWorkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public NetWorkException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}

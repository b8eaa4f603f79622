package com.zalratec.converter.util.sb;

/**
 * The name ApiService uses for resp.EncryptionBaseResponse, whose fields it keeps: code, msg, the
 * encrypted data text, aesKey and sign.
 */
public class EncryptionBaseResponse<T> extends com.zalratec.converter.util.sb.resp.EncryptionBaseResponse<T> {
}

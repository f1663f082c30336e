/*
 * Unchecked, so methods can throw it without declaring it; it carries only a message.
 */
package com.up91.common.android.exception;

/** 服务端返回的业务错误 */
public class BizException extends RuntimeException {
    public BizException(String message) {
        super(message);
    }
}

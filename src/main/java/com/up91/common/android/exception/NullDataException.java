/*
 * Unchecked error with a fixed message, for when no data was obtained.
 */
package com.up91.common.android.exception;

public class NullDataException extends RuntimeException {
    public NullDataException() {
        super("没有获取到数据");
    }
}

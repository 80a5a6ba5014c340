/*
 * Signals a request error with a numeric code and message, both passed to BaseException.
 */
package com.jalveza.sh.acs.common.http.exception;

/**
 * Description: 自己处理的异常
 */
public class ApiException extends BaseException {
    public ApiException(int code, String message) {
        super(code, message);
    }
}

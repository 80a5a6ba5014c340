package com.jalveza.sh.acs.common.http.exception;

/**
 * An error with a code and a message that can both be changed after construction. getMessage
 * returns the message field, so setMessage takes effect.
 */
public class BaseException extends Exception {

    private int code;

    private String message;

    public BaseException() {
    }

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Turns any Throwable from an Rx HTTP chain into a BaseException with a numeric code and a
 * message, and shows that message as a short toast. handlerError keeps an ApiException's own code
 * and message. It maps a few network and parsing exception types to fixed codes, and fills any
 * empty message from ErrorMessageFactory using the stored context.
 */
package com.jalveza.sh.acs.common.http.rx;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.jalveza.sh.acs.common.http.exception.ApiException;
import com.jalveza.sh.acs.common.http.exception.BaseException;
import com.jalveza.sh.acs.common.http.exception.ErrorMessageFactory;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class RxErrorHandler {

    private Context mContext;

    public RxErrorHandler(Context mContext) {
        this.mContext = mContext;
    }

    public BaseException handlerError(Throwable e){
        BaseException error = new BaseException();
        if (e instanceof ApiException) {
            ApiException exception = (ApiException)e;
            error.setCode(exception.getCode());
            error.setMessage(exception.getMessage());
        } else if (e instanceof SocketException) {
            error.setCode(1);
        } else if (e instanceof SocketTimeoutException) {
            error.setCode(2);
        } else if (e instanceof JsonParseException) {
            error.setCode(3);
        } else if (e instanceof HttpException) {
            // Uses the HTTP status code of the Retrofit response as the error code.
            error.setCode(((HttpException) e).code());
        }else {
            error.setCode(4);
        }

        // Runs after every branch, so an ApiException whose message is empty also gets a message
        // looked up from its code.
        if (TextUtils.isEmpty(error.getMessage()))
            error.setMessage(ErrorMessageFactory.create(mContext, error.getCode()));
        return error;
    }

    public void showMessage(BaseException error){
        Toast.makeText(mContext,error.getMessage(),Toast.LENGTH_SHORT).show();
    }
}

/*
 * Turns an error code into a message from string resources. Codes 1 to 4 select the socket,
 * timeout, JSON-parse and unknown-error strings, and 400, 404, 405 and 500 select strings named
 * after those HTTP statuses. A Context is needed only to reach the resources.
 */
package com.jalveza.sh.acs.common.http.exception;

import android.content.Context;

import com.jalveza.sh.acs.R;

public class ErrorMessageFactory {
    public static String create(Context context, int code) {
        switch (code) {
            case 1:
                return context.getResources().getString(R.string.error_socket);
            case 2:
                return context.getResources().getString(R.string.error_socket_timeout);
            case 3:
                return context.getResources().getString(R.string.error_jsonparse);
            case 4:
                return context.getResources().getString(R.string.error_unknow);
            case 400:
                return context.getResources().getString(R.string.error_http_400);
            case 404:
                return context.getResources().getString(R.string.error_http_404);
            case 405:
                return context.getResources().getString(R.string.error_http_405);
            case 500:
                return context.getResources().getString(R.string.error_http_500);
            // Any other code, such as 401 or 503, gives an empty string, so the caller gets no
            // message and no exception.
            default:
                return "";
        }
    }

}

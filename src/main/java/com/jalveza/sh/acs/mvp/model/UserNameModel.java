/*
 * Sends a user-name update to the remote REST service and passes the converted reply to the
 * caller's subscriber.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

public class UserNameModel {

    public void updateUserName(ParamPost params, ErrorHandlerSubscriber subscriber) {
        // A service proxy is requested from the factory on every call, with the base URL written
        // inline.
        ACSService acsService = ServiceFactory.createService("http://203.0.113.1:8090/net-sports-rpc/api/rest/", ACSService.class);
        // The response is composed into a String result stream before the subscriber receives it.
        acsService.updateUserName(params.getPostParams())
                .compose(RxHttpResponseCompat.<String>compatResultObject())
                .subscribe(subscriber);
    }

}

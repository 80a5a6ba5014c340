/*
 * Posts the caller's ParamPost to updateUserFaces and reports the result to an untyped
 * ErrorHandlerSubscriber.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

/**
 * 更改个人头像
 */
public class UserFacesModel {
    public void updateUserFaces(ParamPost paramPost, ErrorHandlerSubscriber errorHandlerSubscriber) {
        // Every field the server needs must already be in paramPost; this method adds none and
        // passes the reply through compatResultObject.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .updateUserFaces(paramPost.getPostParams())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(errorHandlerSubscriber);
    }
}

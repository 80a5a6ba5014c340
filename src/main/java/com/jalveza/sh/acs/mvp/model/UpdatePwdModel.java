/*
 * Posts a password change that the caller has built in a ParamPost and reports the outcome to an
 * untyped subscriber.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

/**
 * 修改密码
 */
public class UpdatePwdModel {
    public void updatePwd(ParamPost paramPost, ErrorHandlerSubscriber errorHandlerSubscriber) {
        // All fields come from paramPost; compatResultObject suits the subscriber because it is
        // not typed to a payload.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .updatePwd(paramPost.getPostParams())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(errorHandlerSubscriber);
    }
}

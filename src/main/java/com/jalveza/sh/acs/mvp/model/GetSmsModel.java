/*
 * Asks the server to send a verification code, either through getSmsCode with posted parameters or
 * to an e-mail address, reporting each reply to an untyped ErrorHandlerSubscriber.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

/**
 * 获取短信验证码
 */
public class GetSmsModel {
    public void getSms(ParamPost paramPost, ErrorHandlerSubscriber errorHandlerSubscriber) {
        // All request fields come from paramPost; this is the same getSmsCode endpoint that
        // RegModel.getRegSms calls.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getSmsCode(paramPost.getPostParams())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(errorHandlerSubscriber);
    }

    public void sendEmail(String email, ErrorHandlerSubscriber errorHandlerSubscriber) {
        // The address is passed as a single string argument rather than inside a post map.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .sendEmail(email)
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(errorHandlerSubscriber);
    }
}

/*
 * Logs a user in with fields the caller puts into a ParamPost and hands the resulting UserEntity
 * to the subscriber.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

/**
 * 个人-登录
 */
public class LoginModel {
    public void doLogin(ParamPost paramPost, ErrorHandlerSubscriber<UserEntity> errorHandlerSubscriber) {
        // compatResult unwraps the reply into the UserEntity the subscriber is typed for, the same
        // result type as SnsLoginModel and RegModel.doReg.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .loginUser(paramPost.getPostParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }
}

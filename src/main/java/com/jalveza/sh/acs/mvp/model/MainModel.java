/*
 * Fetches the home screen's advertisement data for a position and passes the resulting ADEntity to
 * the caller's subscriber.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.entity.ADEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

/**
 * 首页
 */
public class MainModel {

    //获取首页广告数据
    public void getADData(int pos, ErrorHandlerSubscriber<ADEntity> errorHandlerSubscriber) {
        // pos is forwarded as is; compatResult delivers a single ADEntity, unlike the banner lists
        // other models request through getAdvList.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getADData(pos)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }

}

/*
 * Fetches the list of search keywords, which takes no arguments, and hands it to the caller's
 * subscriber.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.entity.SearchKeyEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

import java.util.List;

/**
 * 获取搜索关键词列表
 */
public class SearchKeyListModel {

    public void getSearchKKeyList(ErrorHandlerSubscriber<List<SearchKeyEntity>> errorHandlerSubscriber) {
        // compatResult delivers the list of SearchKeyEntity directly, with no TotalEntity wrapper,
        // since the request carries no page arguments.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getSearchKeyList()
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }
}

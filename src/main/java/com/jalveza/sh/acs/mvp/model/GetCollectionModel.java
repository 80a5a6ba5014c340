/*
 * Requests one page of a user's collected archives and delivers it, wrapped in a TotalEntity, to
 * the caller's subscriber.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

import java.util.List;

/**
 * 获取收藏
 */
public class GetCollectionModel {
    /**
     * Sent as the last argument of getCollectionList, so every page is requested under this same
     * type.
     */
    public static final int TYPE = 3;

    //获取收藏列表
    public void getCollectionList(int userId, int page, int pageSize, ErrorHandlerSubscriber<TotalEntity<List<ArchivesEntity>>> errorHandlerSubscriber) {
        // compatResultTotal matches the TotalEntity-wrapped archive list that the subscriber
        // expects.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class).
                getCollectionList(userId, page, pageSize, TYPE)
                .compose(RxHttpResponseCompat.compatResultTotal())
                .subscribe(errorHandlerSubscriber);
    }
}

/*
 * Searches archives by keyword one page at a time and delivers each page, wrapped in a
 * TotalEntity, to the caller's subscriber.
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
 * 搜索结果
 */
public class SearchResultModel {
    //搜索档案馆
    public void getSearchResult(String keywords, int page, int pageSize, ErrorHandlerSubscriber<TotalEntity<List<ArchivesEntity>>> errorHandlerSubscriber) {
        // The keywords, page and pageSize values are forwarded unchanged, and the reply is handled
        // like ArchivesListModel's, as an ArchivesEntity list inside a TotalEntity.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getSearchResult(keywords, page, pageSize)
                .compose(RxHttpResponseCompat.compatResultTotal())
                .subscribe(errorHandlerSubscriber);
    }

}

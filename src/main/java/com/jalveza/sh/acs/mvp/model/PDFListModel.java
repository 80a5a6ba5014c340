/*
 * Loads the PDF list screen's data: one page of PDFs filtered by cid and the banner list for a
 * position, each sent to the caller's subscriber independently.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

import java.util.List;

/**
 * PDF列表
 */
public class PDFListModel {
    //获取PDF列表
    public void getPDFList(int cid, int page, int pageSize, ErrorHandlerSubscriber<TotalEntity<List<PDFEntity>>> errorHandlerSubscriber) {
        // compatResultTotal wraps the page in a TotalEntity, while cid, page and pageSize pass
        // through unchanged.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getPdfList(cid, page, pageSize).compose(RxHttpResponseCompat.compatResultTotal()).subscribe(errorHandlerSubscriber);
    }

    //获取广告列表
    public void getAdvList(int pos, ErrorHandlerSubscriber<List<BannerEntity>> errorHandlerSubscriber) {
        // This is the same banner request as in ArchivesListModel and ProductListModel; only pos
        // selects which banners come back.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getAdvList(pos)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }
}

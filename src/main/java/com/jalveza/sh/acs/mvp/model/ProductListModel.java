/*
 * Loads the product list screen's data: one page of products and the banner list for a position,
 * each delivered to the caller's subscriber. Unlike the archive and PDF list models, the product
 * page takes no cid filter.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

import java.util.List;

/**
 * 产品列表
 */
public class ProductListModel {
    //产品列表
    public void getProductList(int page, int pageSize, ErrorHandlerSubscriber<TotalEntity<List<ProductEntity>>> errorHandlerSubscriber) {
        // compatResultTotal hands the subscriber a TotalEntity around the product list.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getProductList(page, pageSize)
                .compose(RxHttpResponseCompat.compatResultTotal())
                .subscribe(errorHandlerSubscriber);
    }

    //获取广告列表
    public void getAdvList(int pos, ErrorHandlerSubscriber<List<BannerEntity>> errorHandlerSubscriber) {
        // compatResult passes the banner list straight to the subscriber.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getAdvList(pos)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }
}

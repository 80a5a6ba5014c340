/*
 * Loads the product list one page at a time, plus the banner list for a given type, and reports
 * each to the view. The paged request separates empty pages and errors from real results. The
 * banner request reports only non-empty lists.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.mvp.model.ProductListModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IProductListContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 描述：产品列表Presenter
 */

public class ProductListPresenter extends BasePresenter<ProductListModel, IProductListContract.IProductListView> {


    public ProductListPresenter(ProductListModel model, IProductListContract.IProductListView view) {
        super(model, view);
    }


    public void getProductList(int pageNo, int pageSize) {
        mModel.getProductList(pageNo, pageSize, new ProgressDialogSubscriber<TotalEntity<List<ProductEntity>>>(App.getInstance()) {
            @Override
            public void onNext(TotalEntity<List<ProductEntity>> data) {
                // Null or empty rows go to showNoData. Otherwise the two-argument showResult
                // receives the total and the rows.
                if (data.data == null || data.data.size() == 0) {
                    mView.showNoData();
                } else {
                    mView.showResult(data.total, data.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before showError, so the base error handling still happens.
                super.onError(e);
                mView.showError();
            }
        });
    }

    public void getAdvList(int type) {
        mModel.getAdvList(type, new ProgressDialogSubscriber<List<BannerEntity>>(App.getInstance()) {
            @Override
            public void onNext(@NonNull List<BannerEntity> data) {
                // An empty banner list causes no view call at all, so the view keeps whatever it
                // showed before.
                if (data.size() != 0) {
                    mView.showResult(data);
                }
            }
        });
    }


}

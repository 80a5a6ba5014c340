/*
 * Fetches one page of archived documents for a category and tells the view whether it got rows,
 * nothing, or an error.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.mvp.model.PDFListModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IPDFListContract;
import com.jalveza.sh.acs.ui.App;

import java.util.List;

/**
 * 描述：归档信息列表Presenter
 */

public class PDFListPresenter extends BasePresenter<PDFListModel, IPDFListContract.IPDFListView> {


    public PDFListPresenter(PDFListModel model, IPDFListContract.IPDFListView view) {
        super(model, view);
    }


    public void getPDFList(int pageNo, int pageSize, int categoryId) {
        // Arguments reach the model as categoryId, pageNo, pageSize, which differs from this
        // method's own parameter order.
        mModel.getPDFList(categoryId, pageNo, pageSize, new ProgressDialogSubscriber<TotalEntity<List<PDFEntity>>>
                (App.getInstance()) {
            @Override
            public void onNext(TotalEntity<List<PDFEntity>> data) {
                // A null or empty page goes to showNoData. Otherwise showResult gets the reported
                // total alongside the rows, for example a total of 45 with 10 rows when the page
                // size is 10.
                if (data.data == null || data.data.size() == 0) {
                    mView.showNoData();
                } else {
                    mView.showResult(data.total, data.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base onError runs first, and only then is the view told through showError.
                super.onError(e);
                mView.showError();
            }
        });
    }


}

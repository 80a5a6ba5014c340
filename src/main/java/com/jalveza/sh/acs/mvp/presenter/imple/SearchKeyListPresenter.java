/*
 * Fetches the list of search keywords and passes it to the view unchanged. Its subscriber's
 * isShowDialog returns true.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.SearchKeyEntity;
import com.jalveza.sh.acs.mvp.model.SearchKeyListModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.ISearchKeyListContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 描述：搜索关键字列表Presenter
 */

public class SearchKeyListPresenter extends BasePresenter<SearchKeyListModel, ISearchKeyListContract
        .ISearchKeyListView> {


    public SearchKeyListPresenter(SearchKeyListModel model, ISearchKeyListContract.ISearchKeyListView view) {
        super(model, view);
    }


    public void getSearchKeyList() {
        // The list goes to showResult with no empty check, so an empty result is the view's to
        // handle. The paged presenters, by contrast, call showNoData in that case.
        mModel.getSearchKKeyList(new ProgressDialogSubscriber<List<SearchKeyEntity>>(App.getInstance()) {
            @Override
            public void onNext(@NonNull List<SearchKeyEntity> list) {
                mView.showResult(list);
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

}

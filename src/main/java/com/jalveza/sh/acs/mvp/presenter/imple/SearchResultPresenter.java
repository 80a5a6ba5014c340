/*
 * Runs a keyword search one page at a time and hands the view either the rows with their total or
 * a no-data signal.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.mvp.model.SearchResultModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.ISearchResultContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 描述：搜索结果Presenter
 */

public class SearchResultPresenter extends BasePresenter<SearchResultModel, ISearchResultContract.ISearchResultView> {


    public SearchResultPresenter(SearchResultModel model, ISearchResultContract.ISearchResultView view) {
        super(model, view);
    }

    public void getSearchResult(String key, int pageNo, int pageSize) {
        // key, pageNo and pageSize are passed to the model in the same order they arrive.
        mModel.getSearchResult(key, pageNo, pageSize, new ProgressDialogSubscriber<TotalEntity<List<ArchivesEntity>>>(
                App.getInstance()) {
            @Override
            public void onNext(@NonNull TotalEntity<List<ArchivesEntity>> data) {
                // A null or empty page calls showNoData; otherwise showResult gets the total and
                // the rows. Only the base onError runs on failure, so this subscriber calls no
                // view method then.
                if (data.data == null || data.data.size() == 0) {
                    mView.showNoData();
                } else {
                    mView.showResult(data.total, data.data);
                }
            }
        });
    }

}

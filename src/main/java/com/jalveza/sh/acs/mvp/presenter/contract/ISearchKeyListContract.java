/*
 * Callbacks for a list of search keywords, delivered whole without a total count, or a no-data
 * notice.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.SearchKeyEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

import java.util.List;

public interface ISearchKeyListContract {
    interface ISearchKeyListView extends BaseView{
        void showResult(List<SearchKeyEntity> archives);
        void showNoData();
    }
}

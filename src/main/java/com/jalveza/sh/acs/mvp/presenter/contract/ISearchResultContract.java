/*
 * Callbacks for search results: one page of articles with the server's total count, or a no-data
 * notice.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

import java.util.List;

public interface ISearchResultContract {
    interface ISearchResultView extends BaseView{
        void showResult(int total, List<ArchivesEntity> archives);
        void showNoData();
    }
}

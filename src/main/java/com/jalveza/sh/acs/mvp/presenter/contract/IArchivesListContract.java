/*
 * Callbacks for an article list with a banner strip, driven by ArchivesListPresenter.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

import java.util.List;

public interface IArchivesListContract {
    interface IAchivesListView extends BaseView{
        void showResult(int total, List<ArchivesEntity> archives);

        /**
         * ArchivesListPresenter calls this only with a non-empty banner list, and an empty one
         * produces no call.
         */
        void showResult(List<BannerEntity> adv);

        void showNoData();
    }
}

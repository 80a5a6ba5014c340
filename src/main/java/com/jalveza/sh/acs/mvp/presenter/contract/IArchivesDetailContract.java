/*
 * Callbacks the article detail screen implements; ArchivesDetailPresenter invokes each one when
 * its matching request returns.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IArchivesDetailContract {
    interface IArchivesDetailView extends BaseView {

        void showResult(ArchivesEntity archives);

        void showLikeResult(ShareViewEntity entity);

        void showCollectResult(ShareViewEntity entity);

        /**
         * Called after an addArelt request succeeds; it carries no data.
         */
        void showAreltReuslt();

        void showNoData();

        void showLikeStateResult(LikeEntity entity);

        /**
         * Receives the raw integer that the collect-state request returns.
         */
        void showCollectStateResult(int state);
    }
}

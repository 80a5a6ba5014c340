/*
 * Callbacks for the feedback screen; FeedBackPresenter calls showResult once a submission
 * succeeds.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IFeedBackContract {
    interface IFeedBackView extends BaseView {

        void showResult();

        void showNoData();

    }
}

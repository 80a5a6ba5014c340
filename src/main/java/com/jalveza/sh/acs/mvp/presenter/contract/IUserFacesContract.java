/*
 * Callbacks for an avatar update, where success delivers a URL string.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IUserFacesContract {
    interface IUserFacesView extends BaseView {

        void showResult(String url);

        void showNoData();

    }
}

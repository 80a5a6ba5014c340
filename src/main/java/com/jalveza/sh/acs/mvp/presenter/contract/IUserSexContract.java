/*
 * Callbacks for a sex change, where success delivers the value as a string.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IUserSexContract {
    interface IUserSexView extends BaseView {

        void showResult(String sex);

        void showNoData();

    }
}

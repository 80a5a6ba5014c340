/*
 * Callbacks for a user-name change, where success delivers the name as a string.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IUserNameContract {
    interface IUserNameView extends BaseView {

        void showResult(String name);

        void showNoData();

    }
}

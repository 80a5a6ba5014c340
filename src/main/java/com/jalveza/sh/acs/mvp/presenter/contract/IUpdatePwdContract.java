/*
 * Callbacks for a password change: a success notice without payload, or a no-data notice.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IUpdatePwdContract {

    interface IUpdatePwdView extends BaseView {

        void showResult();

        void showNoData();

    }
}

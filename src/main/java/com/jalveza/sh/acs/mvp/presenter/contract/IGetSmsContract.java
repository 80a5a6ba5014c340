/*
 * Callbacks a view implements for an SMS request, with no payload on success.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IGetSmsContract {

    interface IGetSmsView extends BaseView {

        void showResult();

        void showNoData();

    }
}

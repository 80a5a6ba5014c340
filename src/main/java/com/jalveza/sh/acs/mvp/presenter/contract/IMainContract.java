/*
 * Callbacks for the main screen, which receives a single advertisement entity or a no-data notice.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.ADEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IMainContract {
    interface IMainView extends BaseView {
        void showResult(ADEntity entity);
        void showNoData();
    }
}

/*
 * Callbacks for login, delivering the returned user entity, a no-data notice or the inherited
 * error notice.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface ILoginContract {
    interface ILoginView extends BaseView {

        void showLoginResult(UserEntity entity);

        void showNoData();

    }
}

/*
 * Callbacks for registration: the new user entity, a notice that the SMS step succeeded, or a
 * no-data notice.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IRegContract {
    interface IRegView extends BaseView {

        void showRegResult(UserEntity entity);

        void showSmsResult();

        void showNoData();

    }
}

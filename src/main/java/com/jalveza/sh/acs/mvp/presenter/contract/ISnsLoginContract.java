/*
 * Callbacks for the social login, delivering the user entity or a no-data notice.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface ISnsLoginContract {
    interface ISnsLoginView extends BaseView{
        void showResult(UserEntity user);
        void showNoData();
    }
}

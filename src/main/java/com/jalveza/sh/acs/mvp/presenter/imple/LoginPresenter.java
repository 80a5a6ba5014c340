/*
 * Logs a user in by email and password and hands the returned UserEntity to the view's
 * showLoginResult. doLogin builds the request, LoginModel performs it, and a
 * ProgressDialogSubscriber whose isShowDialog returns true relays the result.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.common.utils.MD5;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.LoginModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.ILoginContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：登录Presenter
 */

public class LoginPresenter extends BasePresenter<LoginModel, ILoginContract.ILoginView> {

    public LoginPresenter(LoginModel loginModel, ILoginContract.ILoginView loginView) {
        super(loginModel, loginView);
    }


    public void doLogin(String userName, String password) {
        // The plain password never goes into the map: only the lowercased output of MD5.getMD5 is
        // sent under password. The email field carries whatever userName the caller passes.
        ParamPost postParam = ParamPost.build()
                .put("email", userName)
                .put("password", MD5.getMD5(password).toLowerCase());
        mModel.doLogin(postParam, new ProgressDialogSubscriber<UserEntity>(App.getInstance()) {
            @Override
            public void onNext(@NonNull UserEntity user) {
                mView.showLoginResult(user);
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }


}

/*
 * Signs a user in with an account from an external platform, sending the platform's user id,
 * nickname and avatar URL. The returned UserEntity is passed to the view.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.SnsLoginModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.ISnsLoginContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：第三方登录Presenter
 */

public class SnsLoginPresenter extends BasePresenter<SnsLoginModel, ISnsLoginContract.ISnsLoginView> {

    public SnsLoginPresenter(SnsLoginModel model, ISnsLoginContract.ISnsLoginView view) {
        super(model, view);
    }

    public void snsLogin(int platform, String userId, String nickName, String headUrl) {
        // The map keys differ from the parameter names: userId goes as uniqueid and platform as
        // type, both lowercase like nickname and headurl.
        ParamPost postParam = ParamPost.build()
                .put("uniqueid", userId)
                .put("type", platform)
                .put("nickname", nickName)
                .put("headurl", headUrl);
        mModel.snsLogin(postParam, new ProgressDialogSubscriber<UserEntity>(App.getInstance()) {
            @Override
            public void onNext(@NonNull UserEntity data) {
                // A null entity calls showNoData instead of showResult.
                if (data != null) {
                    mView.showResult(data);
                } else {
                    mView.showNoData();
                }
            }
        });
    }

}

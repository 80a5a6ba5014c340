/*
 * Sends a user's new sex value through the model and, on success, hands that same value to the
 * view. The subscriber is built on the application context, not the view, and only its onNext is
 * overridden here.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.mvp.model.UserSexModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IUserSexContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：更改性别相关Presenter
 */
public class UserSexPresenter extends BasePresenter<UserSexModel, IUserSexContract.IUserSexView> {

    public UserSexPresenter(UserSexModel model, IUserSexContract.IUserSexView view) {
        super(model, view);
    }

    /**
     * The server answers with no data, so on success the view gets back the value that was sent.
     */
    public void udpateUserSex(int userId, final String sex) {
        // The keys must match the body fields the updateSex endpoint reads, userId and userSex.
        ParamPost paramPost = ParamPost.build().put("userId", userId).put("userSex", sex);
        mModel.updateUserSex(paramPost, new ProgressDialogSubscriber(App.getInstance()) {
            @Override
            public void onNext(@NonNull Object result) {
                // sex is final so this anonymous subscriber can capture it after the method has
                // returned.
                mView.showResult(sex);
            }
        });
    }
}

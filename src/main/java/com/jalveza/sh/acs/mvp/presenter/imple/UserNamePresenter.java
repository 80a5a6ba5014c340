/*
 * Sends a user's new nickname through the model and, on success, hands that same nickname to the
 * view. The subscriber is built on the application context, not the view, and only its onNext is
 * overridden here.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.mvp.model.UserNameModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IUserNameContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：更改昵称相关Presenter
 */
public class UserNamePresenter extends BasePresenter<UserNameModel, IUserNameContract.IUserNameView> {

    public UserNamePresenter(UserNameModel model, IUserNameContract.IUserNameView view) {
        super(model, view);
    }

    /**
     * The server answers with no data, so on success the view gets back the value that was sent.
     */
    public void updateUserName(int userId, final String name) {
        // The keys must match the body fields the updateName endpoint reads, userId and
        // userNicename.
        ParamPost paramPost = ParamPost.build().put("userId", userId).put("userNicename", name);
        mModel.updateUserName(paramPost, new ProgressDialogSubscriber(App.getInstance()) {
            @Override
            public void onNext(@NonNull Object result) {
                // name is final so this anonymous subscriber can capture it after the method has
                // returned.
                mView.showResult(name);
            }
        });
    }
}

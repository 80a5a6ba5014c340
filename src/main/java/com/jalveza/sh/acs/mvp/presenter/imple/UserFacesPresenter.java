/*
 * Sends a user's new avatar URL through the model and, on success, hands that same URL to the
 * view. The subscriber is built on the application context, not the view, and only its onNext is
 * overridden here.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.mvp.model.UserFacesModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IUserFacesContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：更改个人头像相关Presenter
 */
public class UserFacesPresenter extends BasePresenter<UserFacesModel, IUserFacesContract.IUserFacesView> {

    public UserFacesPresenter(UserFacesModel model, IUserFacesContract.IUserFacesView view) {
        super(model, view);
    }

    /**
     * The server answers with no data, so on success the view gets back the value that was sent.
     */
    public void updateUserFaces(int userId, final String faceUrl) {
        // The keys must match the body fields the updateFaces endpoint reads, userId and
        // userFaces.
        ParamPost paramPost = ParamPost.build().put("userId", userId).put("userFaces", faceUrl);
        mModel.updateUserFaces(paramPost, new ProgressDialogSubscriber(App.getInstance()) {
            @Override
            public void onNext(@NonNull Object result) {
                // faceUrl is final so this anonymous subscriber can capture it after the method
                // has returned.
                mView.showResult(faceUrl);
            }
        });
    }
}

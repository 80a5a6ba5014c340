/*
 * Requests a verification code, either by phone through a parameter map or by email through a bare
 * address, and tells the view when the request succeeds. Each request goes to GetSmsModel with a
 * ProgressDialogSubscriber bound to the App instance. That subscriber's onNext calls showResult
 * and its isShowDialog returns true.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.mvp.model.GetSmsModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IGetSmsContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：获取验证码相Presenter
 */

public class GetSmsPresenter extends BasePresenter<GetSmsModel, IGetSmsContract.IGetSmsView> {


    /**
     * Value sent as sendType with every phone request made here.
     */
    public static final int TYPE_UPDATE_PWD = 1;

    public GetSmsPresenter(GetSmsModel model, IGetSmsContract.IGetSmsView iGetSmsView) {
        super(model, iGetSmsView);
    }


    public void getSms(String phone) {
        // Only the phone and the fixed sendType go into the map, and the response payload is
        // ignored once it arrives.
        ParamPost postParam = ParamPost.build()
                .put("phone", phone)
                .put("sendType", TYPE_UPDATE_PWD);
        mModel.getSms(postParam, new ProgressDialogSubscriber(App.getInstance()) {
            @Override
            public void onNext(@NonNull Object object) {
                mView.showResult();
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }


    /**
     * Passes the email string straight to the model with no parameter map, and reports success
     * through the same showResult as getSms.
     */
    public void sendEmail(String email) {
        mModel.sendEmail(email, new ProgressDialogSubscriber(App.getInstance()) {
            @Override
            public void onNext(Object object) {
                mView.showResult();
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }
}

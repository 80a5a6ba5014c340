/*
 * Registers a user in two steps. First getSmsReg requests a code for the phone. Then doReg sends
 * the phone, that code, the email and the password, and passes the returned UserEntity to
 * showRegResult. Both calls use a ProgressDialogSubscriber whose isShowDialog returns true.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.common.utils.MD5;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.RegModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IRegContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：注册Presenter
 */

public class RegPresenter extends BasePresenter<RegModel, IRegContract.IRegView> {

    /**
     * Both constants hold 1, so the sendType sent by getSmsReg equals the one GetSmsPresenter
     * sends.
     */
    public static final int TYPE_UPDATE_PWD = 1;
    public static final int TYPE_REG = 1;

    private int sendType;
    private String phone;

    public RegPresenter(RegModel regModel, IRegContract.IRegView regView) {
        super(regModel, regView);
    }


    public void getSmsReg(String phone) {
        ParamPost postParam = ParamPost.build()
                .put("phone", phone)
                .put("sendType", TYPE_REG);
        // Only success is signalled; the payload passed to onNext is discarded.
        mModel.getRegSms(postParam, new ProgressDialogSubscriber(App.getInstance()) {
            @Override
            public void onNext(@NonNull Object data) {
                mView.showSmsResult();
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }


    public void doReg(String phone, String code, String email, String pwd) {
        // The password is sent as the lowercased output of MD5.getMD5, the same transform
        // LoginPresenter applies, so registration and login send the password in the same form.
        ParamPost postParam = ParamPost.build()
                .put("phone", phone)
                .put("code", code)
                .put("email", email)
                .put("password", MD5.getMD5(pwd).toLowerCase());
        mModel.doReg(postParam, new ProgressDialogSubscriber<UserEntity>(App.getInstance()) {
            @Override
            public void onNext(@NonNull UserEntity user) {
                mView.showRegResult(user);
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });

    }

}

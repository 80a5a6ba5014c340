/*
 * Changes a password using a phone number and the code sent to it, then tells the view the change
 * succeeded.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.common.utils.MD5;
import com.jalveza.sh.acs.mvp.model.UpdatePwdModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IUpdatePwdContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：修改密码相关Presenter
 */

public class UpdatePwdPresenter extends BasePresenter<UpdatePwdModel, IUpdatePwdContract.IUpdatePwdView> {


    public UpdatePwdPresenter(UpdatePwdModel updatePwdModel, IUpdatePwdContract.IUpdatePwdView updatePwdView) {
        super(updatePwdModel, updatePwdView);
    }

    public void updatePWd(String phone,String code,String updatePwd){
        // Only the lowercased MD5.getMD5 output of the new password is sent, under updatePassword,
        // alongside the phone and code.
        ParamPost postParam = ParamPost.build()
                .put("phone", phone)
                .put("code", code)
                .put("updatePassword", MD5.getMD5(updatePwd).toLowerCase());

        // The response payload is ignored. Success is signalled through showResult, and
        // isShowDialog returns true.
        mModel.updatePwd(postParam, new ProgressDialogSubscriber(App.getInstance()) {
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

}

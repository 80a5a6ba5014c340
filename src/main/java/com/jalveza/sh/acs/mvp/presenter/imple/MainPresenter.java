/*
 * Loads advertisement data of a given type for the home screen and routes it to the view.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.ADEntity;
import com.jalveza.sh.acs.mvp.model.MainModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IMainContract;
import com.jalveza.sh.acs.ui.App;

/**
 * 描述：首页Presenter
 */

public class MainPresenter extends BasePresenter<MainModel, IMainContract.IMainView> {


    public MainPresenter(MainModel mainModel, IMainContract.IMainView mainView) {
        super(mainModel, mainView);
    }


    public void getADData(int type) {
        mModel.getADData(type, new ProgressDialogSubscriber<ADEntity>(App.getInstance()) {
            @Override
            public void onNext(ADEntity data) {
                // A non-null ADEntity goes to showResult and a null one to showNoData. This
                // subscriber overrides neither isShowDialog nor onError, so both keep the base
                // behaviour.
                if (data != null) {
                    mView.showResult(data);
                } else {
                    mView.showNoData();
                }
            }
        });
    }
}

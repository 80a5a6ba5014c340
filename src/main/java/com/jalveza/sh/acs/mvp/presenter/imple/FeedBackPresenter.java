/*
 * Submits user feedback and tells the feedback view when the server accepts it. The user id and
 * text go into a ParamPost, the model sends it, and a ProgressDialogSubscriber whose isShowDialog
 * returns true reports success.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.mvp.model.FeedBackModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IFeedBackContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

public class FeedBackPresenter extends BasePresenter<FeedBackModel, IFeedBackContract.IFeedBackView> {

    public FeedBackPresenter(FeedBackModel model, IFeedBackContract.IFeedBackView view) {
        super(model, view);
    }

    public void addFeedBack(int userId, String content){
        // The parameters are sent under the keys userId and content.
        ParamPost paramPost = ParamPost.build().put("userId",userId).put("content",content);
         mModel.addFeedBack(paramPost, new ProgressDialogSubscriber(App.getInstance()) {
             @Override
             public boolean isShowDialog() {
                 return true;
             }

             @Override
            public void onNext(@NonNull Object s) {
                 mView.showResult();
            }
        });
    }
}

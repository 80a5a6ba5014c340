/*
 * Drives an article detail screen: it fetches the article, reads and changes its like and collect
 * states, and sends an addArelt request. Each method hands the model a ProgressDialogSubscriber on
 * the application instance and forwards the reply to one view callback. The methods share no state
 * besides mModel and mView, so the screen decides the order of calls. None of them overrides
 * onError, so a failure reaches only the subscriber's base handling and never the view.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.mvp.model.ArchivesDetailModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IArchivesDetailContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

public class ArchivesDetailPresenter extends BasePresenter<ArchivesDetailModel, IArchivesDetailContract.IArchivesDetailView> {

    public ArchivesDetailPresenter(ArchivesDetailModel model, IArchivesDetailContract.IArchivesDetailView view) {
        super(model, view);
    }

    public void getArchivesDetail(int archivesId){
        mModel.getArchivesDetail(archivesId, new ProgressDialogSubscriber<ArchivesEntity>(App.getInstance()) {
            @Override
            public void onNext(@NonNull ArchivesEntity entity) {
                // A null entity is dropped without notifying the view.
                if(entity != null){
                    mView.showResult(entity);
                }
            }

            // Among this presenter's requests, only the detail fetch overrides isShowDialog, and
            // it returns true.
            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

    public void isCollect(int userId, int archivesId){
        mModel.isCollect(userId, archivesId, new ProgressDialogSubscriber<Integer>(App.getInstance()) {
            @Override
            public void onNext(@NonNull Integer state) {
                // The integer from the model is passed on unchanged, and the view interprets it.
                mView.showCollectStateResult(state);
            }
        });
    }

    public void getLikeState(int userId, int archivesId){
        // ArchivesDetailModel.TYPE is passed as the like-state type argument alongside the two
        // ids.
        mModel.getLikeState(userId, archivesId, ArchivesDetailModel.TYPE, new ProgressDialogSubscriber<LikeEntity>(App.getInstance()) {
            @Override
            public void onNext(@NonNull LikeEntity state) {
                mView.showLikeStateResult(state);
            }
        });
    }

    public void addLike(int userId, int archivesId){
        // The like request carries the article id under key, whereas addCollect sends it under
        // reacArcId.
        ParamPost paramPost = ParamPost.build().put("userId", userId).put("key", archivesId);
        mModel.addLike(paramPost, new ProgressDialogSubscriber<ShareViewEntity>(App.getInstance()) {

            @Override
            public void onNext(@NonNull ShareViewEntity entity) {
                mView.showLikeResult(entity);
            }
        });
    }

    public void addCollect(int userId, int archivesId){
        // The collect request uses reacArcId for the article id, the same key the comment
        // presenter uses.
        ParamPost paramPost = ParamPost.build().put("userId", userId).put("reacArcId", archivesId);
        mModel.addCollect(paramPost, new ProgressDialogSubscriber<ShareViewEntity>(App.getInstance()) {

            @Override
            public void onNext(@NonNull ShareViewEntity entity) {
                mView.showCollectResult(entity);
            }
        });
    }

    public void addArelt(int userId, int archivesId){
        // type is fixed at 2 for this request, and keyValue carries the article id.
        ParamPost paramPost = ParamPost.build()
                .put("userId", userId)
                .put("keyValue", archivesId)
                .put("type", 2);
        // The subscriber is raw, so the reply is ignored and only showAreltReuslt is called on
        // success.
        mModel.addArelt(paramPost, new ProgressDialogSubscriber(App.getInstance()) {
            @Override
            public void onNext(@NonNull Object result) {
                mView.showAreltReuslt();
            }
        });
    }
}

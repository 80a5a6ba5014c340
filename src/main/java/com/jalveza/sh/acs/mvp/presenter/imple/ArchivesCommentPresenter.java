/*
 * Loads a page of comments for an article and posts new comments, sending each server reply to the
 * comment view. Both methods give the model a ProgressDialogSubscriber built on the application
 * instance, and its callbacks use the inherited mModel and mView, so the presenter needs both at
 * construction.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.CommentEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.mvp.model.ArchivesCommentModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IArchivesCommentContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class ArchivesCommentPresenter extends BasePresenter<ArchivesCommentModel, IArchivesCommentContract.IArchivesCommentView> {

    public ArchivesCommentPresenter(ArchivesCommentModel model, IArchivesCommentContract.IArchivesCommentView view) {
        super(model, view);
    }

    public void getCommentList(int page, int pageSize, int archivesId){
        // The arguments reach the model reordered as archivesId, page, pageSize; for example,
        // getCommentList(1, 10, 42) asks for page 1 of article 42 with 10 comments per page.
        mModel.getCommentList(archivesId, page, pageSize,new ProgressDialogSubscriber<TotalEntity<List<CommentEntity>>>(App.getInstance()){
            @Override
            public void onNext(@NonNull TotalEntity<List<CommentEntity>> entity) {
                // A null or empty list goes to showNoData instead of showResult, so the view never
                // receives an empty page.
                if(entity.data == null || entity.data.size() == 0){
                    mView.showNoData();
                }else{
                    mView.showResult(entity.total, entity.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, and then the view is told through showError.
                super.onError(e);
                mView.showError();
            }
        });
    }

    public void addComment(int userId, int archivesId, String content){
        // The article id is sent under the key reacArcId, alongside userId and content.
        ParamPost paramPost = ParamPost.build().put("userId", userId).put("reacArcId", archivesId).put("content", content);
        // The subscriber is raw, so the reply body is ignored and only success is signalled
        // through showResult; failures stay in the base onError.
        mModel.addComment(paramPost, new ProgressDialogSubscriber(App.getInstance()){
            @Override
            public void onNext(@NonNull Object result) {
                mView.showResult();
            }
        });
    }
}

/*
 * Drives an archived document's detail screen: it loads the entry, reads and changes its collect
 * and like state, and posts one further action named addArelt. Every method forwards its ids to
 * PDFDetailModel with a ProgressDialogSubscriber bound to the App instance, and relays the typed
 * result to a matching IPDFDetailView method. The methods keep no state of their own, so the view
 * may call them in any order. Only getPDFDetail returns true from isShowDialog.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.mvp.model.PDFDetailModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IPDFDetailContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：归档信息详情相关Presenter
 */

public class PDFDetailPresenter extends BasePresenter<PDFDetailModel, IPDFDetailContract.IPDFDetailView> {


    public PDFDetailPresenter(PDFDetailModel model, IPDFDetailContract.IPDFDetailView view) {
        super(model, view);
    }

    public void getPDFDetail(int userId, final int id) {
        // Arguments go to the model as id then userId, the reverse of this method's own parameter
        // order.
        mModel.getPDFDetail(id, userId, new ProgressDialogSubscriber<PDFEntity>(App.getInstance()) {
            @Override
            public void onNext(PDFEntity data) {
                mView.showResult(data);
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

    public void isCollect(int userId, int reacArcId) {
        // The Integer state passes to the view unchanged, and its meaning is left to
        // showCollectStateResult.
        mModel.isCollect(userId, reacArcId, new ProgressDialogSubscriber<Integer>(App.getInstance()) {
            @Override
            public void onNext(@NonNull Integer state) {
                mView.showCollectStateResult(state);
            }
        });
    }

    public void getLikeState(int userId, int reacArcId) {
        // The third argument is the model constant PDFDetailModel.TYPE, not a value the caller
        // chooses.
        mModel.getLikeState(userId, reacArcId, PDFDetailModel.TYPE, new ProgressDialogSubscriber<LikeEntity>(
                App.getInstance()) {
            @Override
            public void onNext(@NonNull LikeEntity state) {
                mView.showLikeStateResult(state);
            }
        });
    }

    public void addLike(int userId, int productId) {
        // The item id is sent under the key name key, while addCollect sends its id under
        // reacArcId.
        ParamPost postParam = ParamPost.build()
                .put("userId", userId)
                .put("key", productId);
        mModel.addLike(postParam, new ProgressDialogSubscriber<ShareViewEntity>(App.getInstance()) {
            @Override
            public void onNext(@NonNull ShareViewEntity entity) {
                mView.showLikeResult(entity);
            }
        });
    }


    public void addCollect(int userId, int reacArcId) {
        ParamPost postParam = ParamPost.build()
                .put("userId", userId)
                .put("reacArcId", reacArcId);
        mModel.addCollect(postParam, new ProgressDialogSubscriber<ShareViewEntity>(App.getInstance()) {
            @Override
            public void onNext(@NonNull ShareViewEntity entity) {
                mView.showCollectResult(entity);
            }
        });
    }


    public void addArelt(int userId, int keyValue) {
        // The type value is fixed at 2, so every call sends the same type along with userId and
        // keyValue. The view is told only that the call succeeded, with no payload.
        ParamPost postParam = ParamPost.build()
                .put("userId", userId)
                .put("keyValue", keyValue)
                .put("type", 2);
        mModel.addArelt(postParam, new ProgressDialogSubscriber(App.getInstance()) {
            @Override
            public void onNext(@NonNull Object object) {
                mView.showAreltReuslt();
            }
        });
    }


}

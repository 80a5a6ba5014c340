/*
 * Drives a product detail screen: it reads and changes the product's collect and like state and
 * posts one further action named addArelt. Each method forwards ids to ProductDetailModel with a
 * ProgressDialogSubscriber bound to the App instance, then relays the typed result to the matching
 * IProductDetailView method. No state is kept between calls, so they may run in any order. None of
 * them overrides isShowDialog.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.mvp.model.ProductDetailModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IProductDetailContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

/**
 * 描述：产品详情Presenter
 */

public class ProductDetailPresenter extends BasePresenter<ProductDetailModel, IProductDetailContract
        .IProductDetailView> {

    public ProductDetailPresenter(ProductDetailModel productDetailModel, IProductDetailContract.IProductDetailView detailView) {
        super(productDetailModel, detailView);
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
        // ProductDetailModel.TYPE is passed as the third argument rather than a value the caller
        // chooses.
        mModel.getLikeState(userId, reacArcId, ProductDetailModel.TYPE, new ProgressDialogSubscriber<LikeEntity>(
                App.getInstance()) {
            @Override
            public void onNext(@NonNull LikeEntity state) {
                mView.showLikeStateResult(state);
            }
        });
    }

    public void addLike(int userId, int productId) {
        // productId is sent under the key name key, not under an entry called productId.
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
        // The id here goes under reacArcId, unlike addLike, which uses key.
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
        // type is fixed at 2 for every call. Success reaches the view through showAreltReuslt with
        // no payload.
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

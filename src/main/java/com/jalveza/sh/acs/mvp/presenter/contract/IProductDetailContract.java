/*
 * Callbacks for a product detail screen: like and collect outcomes, their current states, and a
 * no-payload notice; unlike the other detail contracts, no method here receives the item itself.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IProductDetailContract {
    interface IProductDetailView extends BaseView {

        void showLikeResult(ShareViewEntity entity);

        void showCollectResult(ShareViewEntity entity);

        void showAreltReuslt();

        void showLikeStateResult(LikeEntity entity);

        void showCollectStateResult(int state);

        void showNoData();
    }
}

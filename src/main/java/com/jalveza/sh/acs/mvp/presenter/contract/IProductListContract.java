/*
 * Callbacks for a product list with banners; the two showResult overloads differ by parameters,
 * taking either a page with its total or a banner list.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

import java.util.List;

public interface IProductListContract {
    interface IProductListView extends BaseView{
        void showResult(int total, List<ProductEntity> products);

        void showResult(List<BannerEntity> adv);

        void showNoData();
    }
}

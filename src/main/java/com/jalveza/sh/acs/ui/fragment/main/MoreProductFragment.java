/*
 * Shows a paged, pull-to-refresh product list with a banner row on top and opens
 * ProductDetailActivity for a tapped row. initView builds the presenter, list and adapter.
 * onResume sends the first product and banner requests once. setListener wires refresh,
 * scroll-to-end loading and taps. The presenter calls back through the showResult overloads,
 * showNoData or showError, which share the paging state with the listeners.
 */
package com.jalveza.sh.acs.ui.fragment.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.adapter.ProductListAdapter;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.mvp.model.ProductListModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IProductListContract;
import com.jalveza.sh.acs.mvp.presenter.imple.ProductListPresenter;
import com.jalveza.sh.acs.ui.activity.ProductDetailActivity;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;
import com.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MoreProductFragment extends BaseFragment<ProductListPresenter> implements IProductListContract.IProductListView {

    /**
     * Used only for the banner request; products are asked for by page alone.
     */
    private static final int TYPE = 6;
    private int pageSize = 20;//每页数据大小
    /**
     * Zero-based index of the next product page; each arriving page adds one.
     */
    private int pageNo = 0;//当前页数
    private int total;//数据总量
    private RecyclerView rv;
    /**
     * Blocks further scroll-triggered requests until a callback clears it.
     */
    private boolean loading;
    private ProductListAdapter adapter;
    private boolean isNextPage = false;//是否有下一页
    /**
     * Banner entry at index 0 once loaded, then products, then a null when another page may exist.
     */
    private List<ProductEntity> data = new ArrayList<>();
    private SwipeRefreshLayout srl;
    /**
     * Makes the first load run only on the first onResume.
     */
    private boolean isSendReq = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_product;
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new ProductListPresenter(new ProductListModel(), this);

        srl = (SwipeRefreshLayout) findViewById(R.id.srl);

        /* 初始化 rv */
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(manager);

        adapter = new ProductListAdapter(mContext);
        adapter.setVisibleSearch(false);
        adapter.setData(data);
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSendReq) {
            // Posted so the spinner is set from the view's message queue, not in the middle of
            // resume.
            srl.post(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(true);
                }
            });
            presenter.getProductList(pageNo, pageSize);
            presenter.getAdvList(TYPE);
            isSendReq = true;
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh drops the banner, products and footer, resets to page 0, and asks for
                // both again.
                data.clear();
                adapter.notifyDataSetChanged();
                isNextPage = false;
                pageNo = 0;
                presenter.getProductList(pageNo, pageSize);
                presenter.getAdvList(TYPE);
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                int itemCount = manager.getItemCount();
                // Example: 20 products plus the footer give itemCount 21; with position 20 last
                // visible, 21 < 22 passes and the next page is requested.
                int visibleItem = manager.findLastVisibleItemPosition();

                /* 防止连续请求 */
                if (!loading && itemCount < visibleItem + 2 && isNextPage) {
                    presenter.getProductList(pageNo, pageSize);
                    loading = true;
                }

            }
        });

        adapter.setItemClickListener(new ProductListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // The tapped position is used as an index into data, which includes the banner at
                // index 0.
                intent.putExtra("ProductEntity", data.get(position));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
            }
        });
    }

    @Override
    public void showResult(int total, List<ProductEntity> list) {
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        this.total = total;
        // Only the first null, the old footer, is removed, so new products go after the last real
        // one.
        data.remove(null);
        data.addAll(list);
        // A page of exactly 20 may have a successor and gets a fresh footer; fewer items end
        // paging.
        if (list.size() == pageSize) {//展示可能还有下一页
            data.add(null);
            isNextPage = true;
        } else {
            isNextPage = false;
        }
        pageNo++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showResult(List<BannerEntity> list) {
        ProductEntity entity = new ProductEntity();
        // Type 100 marks this entry as the banner row that carries the banner list.
        entity.setType(100);
        entity.setBannerList(list);
        // Placed first whatever has loaded, so the banner stays on top even when products arrived
        // earlier.
        data.add(0, entity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData() {
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // An empty reply ends paging and removes the footer so no more loads start.
        isNextPage = false;
        showToast(R.string.product_product_no_more);
        data.remove(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // pageNo and isNextPage are kept, so scrolling to the end again retries the failed page.
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of PDF entries and opens PDFDetailActivity for a tapped row.
 * initView builds the presenter, list and adapter. onResume sends the first request once.
 * setListener wires refresh, scroll-to-end loading and taps. The presenter answers through
 * showResult, showNoData or showError, which share pageNo, loading and isNextPage with the
 * listeners. A trailing null in data marks that another page may follow. Unlike the other lists,
 * no banner is requested.
 */
package com.jalveza.sh.acs.ui.fragment.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.adapter.PDFListAdapter;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.PDFListModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IPDFListContract;
import com.jalveza.sh.acs.mvp.presenter.imple.PDFListPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.PDFDetailActivity;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;
import com.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MagazineFragment extends BaseFragment<PDFListPresenter> implements IPDFListContract.IPDFListView {

    private static final int TYPE = 6;
    private int pageSize = 20;//每页数据大小
    /**
     * Zero-based page index sent with the next request; raised by one after each page that
     * arrives.
     */
    private int pageNo = 0;//当前页数
    private int total;//数据总量
    private RecyclerView rv;
    /**
     * True from a scroll-triggered request until any callback clears it, which stops repeat
     * requests while scrolling.
     */
    private boolean loading;
    private PDFListAdapter adapter;
    private boolean isNextPage = false;//是否有下一页
    /**
     * Rows in display order, with a null at the end when the last page was full.
     */
    private List<PDFEntity> data = new ArrayList<>();
    private SwipeRefreshLayout srl;
    /**
     * Guards the first load so it runs only on the first onResume.
     */
    private boolean isSendReq = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_product;
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new PDFListPresenter(new PDFListModel(), this);

        srl = (SwipeRefreshLayout) findViewById(R.id.srl);

        /* 初始化 rv */
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(manager);

        adapter = new PDFListAdapter(mContext);
        adapter.setVisibleSearch(false);
        adapter.setData(data);
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSendReq) {
            // Posted so the spinner is set from the view's message queue rather than during
            // resume.
            srl.post(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(true);
                }
            });
            UserEntity userEntity = App.getLoggedInUser();
            // With no logged-in user the id sent is 0, so the list still loads without an account.
            int uid = userEntity != null ? userEntity.getId() : 0;
            presenter.getPDFList(pageNo, pageSize, uid);
            isSendReq = true;
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh empties the rows and the null footer and resets paging to page 0 before
                // asking again.
                data.clear();
                adapter.notifyDataSetChanged();
                isNextPage = false;
                pageNo = 0;
                UserEntity userEntity = App.getLoggedInUser();
                int uid = userEntity != null ? userEntity.getId() : 0;
                presenter.getPDFList(pageNo, pageSize, uid);
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                int itemCount = manager.getItemCount();
                // Example: 20 rows plus the footer give itemCount 21; once position 20 is the last
                // visible, 21 < 22 holds and the next page is requested.
                int visibleItem = manager.findLastVisibleItemPosition();

                /* 防止连续请求 */
                if (!loading && itemCount < visibleItem + 2 && isNextPage) {
                    // The user is read again for each page, so a login or logout between pages
                    // changes the id sent.
                    UserEntity userEntity = App.getLoggedInUser();
                    int uid = userEntity != null ? userEntity.getId() : 0;
                    presenter.getPDFList(pageNo, pageSize, uid);
                    loading = true;
                }

            }
        });

        adapter.setItemClickListener(new PDFListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(mContext, PDFDetailActivity.class);
                // position maps straight into data, so the footer position also counts.
                intent.putExtra("PDFEntity", data.get(position));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
            }
        });
    }

    @Override
    public void showResult(int total, List<PDFEntity> list) {
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        this.total = total;
        // Removes the old null footer first, so new rows follow the last real item.
        data.remove(null);
        data.addAll(list);
        // Only a page of exactly pageSize items (20) leaves paging open and gets a new null
        // footer; a short page closes it.
        if (list.size() == pageSize) {//展示可能还有下一页
            data.add(null);
            isNextPage = true;
        } else {
            isNextPage = false;
        }
        // Raised even for a short page, but then isNextPage is false, so no request uses it.
        pageNo++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData() {
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // An empty page ends paging, shows the no-more toast and drops the footer.
        isNextPage = false;
        showToast(R.string.product_pdf_no_more);
        data.remove(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // Only the spinner and loading reset, so the failed page is requested again on the next
        // scroll to the end.
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }
}

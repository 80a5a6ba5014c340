/*
 * Shows archive entries of type 5 as a paged list with pull-to-refresh, a banner row on top, and a
 * detail screen for a tapped row. initView builds the presenter, list and adapter. onResume sends
 * the first list and banner requests once. setListener wires refresh, scroll-to-end loading and
 * taps. The presenter answers through showResult, showNoData or showError, and these share the
 * paging state (pageNo, loading, isNextPage) with the listeners.
 */
package com.jalveza.sh.acs.ui.fragment.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.adapter.ArchivesListAdapter;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.mvp.model.ArchivesListModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IArchivesListContract;
import com.jalveza.sh.acs.mvp.presenter.imple.ArchivesListPresenter;
import com.jalveza.sh.acs.ui.activity.ArchivesDetailActivity;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;
import com.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LensIntroduceFragment extends BaseFragment<ArchivesListPresenter> implements IArchivesListContract.IAchivesListView {

    /**
     * Sent with both the list and the banner requests, so both fetch the same type.
     */
    private static final int TYPE = 5;
    private int pageSize = 20;//每页数据大小
    /**
     * Zero-based index of the next page to request; showResult adds one after each page, so after
     * the first page it is 1.
     */
    private int pageNo = 0;//当前页数
    private int total;//数据总量
    private RecyclerView rv;
    /**
     * Set when a scroll-triggered request goes out and cleared by every result, empty or error
     * callback, so scrolling cannot send a second request while one is pending.
     */
    private boolean loading;
    private ArchivesListAdapter adapter;
    private boolean isNextPage = false;//是否有下一页
    /**
     * Holds a banner entry at index 0 once loaded, then the rows, then a trailing null while
     * another page may exist.
     */
    private List<ArchivesEntity> data = new ArrayList<>();
    private SwipeRefreshLayout srl;
    /**
     * Keeps the first load to the first onResume only; coming back to the fragment does not
     * reload.
     */
    private boolean isSendReq = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lens_introduce;
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new ArchivesListPresenter(new ArchivesListModel(), this);

        srl = (SwipeRefreshLayout) findViewById(R.id.srl);

        /* 初始化 rv */
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(manager);

        adapter = new ArchivesListAdapter(mContext);
        adapter.setVisibleSearch(false);
        adapter.setData(data);
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSendReq) {
            // Posted so the spinner is switched on from the view's message queue rather than in
            // the middle of resume.
            srl.post(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(true);
                }
            });
            presenter.getArchivesList(TYPE, pageNo, pageSize);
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
                // A refresh starts over: the old banner, rows and null footer are dropped and
                // paging returns to page 0 before both requests are sent again.
                data.clear();
                adapter.notifyDataSetChanged();
                isNextPage = false;
                pageNo = 0;
                presenter.getArchivesList(TYPE, pageNo, pageSize);
                presenter.getAdvList(TYPE);
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                int itemCount = manager.getItemCount();
                // Example: 20 rows plus the null footer give itemCount 21; with position 20 last
                // visible, 21 < 22 passes and the next page loads, while any earlier position
                // fails.
                int visibleItem = manager.findLastVisibleItemPosition();

                /* 防止连续请求 */
                if (!loading && itemCount < visibleItem + 2 && isNextPage) {
                    presenter.getArchivesList(TYPE, pageNo, pageSize);
                    loading = true;
                }

            }
        });

        adapter.setItemClickListener(new ArchivesListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(mContext, ArchivesDetailActivity.class);
                // position indexes data directly, so the banner at index 0 and the null footer
                // also count as positions.
                intent.putExtra("ArchivesEntity", data.get(position));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
            }
        });
    }

    @Override
    public void showResult(int total, List<ArchivesEntity> list) {
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        this.total = total;
        // List.remove(Object) drops only the first null, which is the old footer, so new rows are
        // appended after the real items.
        data.remove(null);
        data.addAll(list);
        // A full page of 20 may have a successor, so a null footer is added; a short page, e.g. 7
        // items, ends paging.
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
        ArchivesEntity entity = new ArchivesEntity();
        entity.setType(ArchivesEntity.TYPE_BANNER);
        entity.setBannerList(list);
        // Inserted at index 0 whatever has already loaded, so the banner heads the list even if
        // the page arrived first.
        data.add(0, entity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData() {
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // An empty reply ends paging and removes the footer, so further scrolling sends no more
        // requests.
        isNextPage = false;
        showToast(R.string.product_no_more);
        data.remove(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // Only the spinner and loading flag reset; pageNo, isNextPage and the footer stay, so
        // scrolling to the end again retries the same page.
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }
}

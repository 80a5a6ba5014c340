/*
 * Lists archive entries of TYPE page by page under a pull-to-refresh layout, with a banner entry
 * at the front, and opens the detail screen for a tapped row. Requests for the list and the
 * banners go out on the first onResume and on each pull-down. Results return through showResult,
 * showNoData or showError, which update the shared data list and the paging flags. Full pages
 * leave a trailing null in data, which lets the scroll listener fetch pageNo when the end is
 * reached, while the loading flag keeps overlapping requests out.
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

/**
 * 品牌历史
 */

public class BrandHistoryFragment extends BaseFragment<ArchivesListPresenter> implements IArchivesListContract.IAchivesListView {

    /**
     * Category code sent with both the list request and the banner request.
     */
    private static final int TYPE = 4;
    private SwipeRefreshLayout srl;
    private RecyclerView rv;

    private boolean loading;
    private int total;
    private int pageSize = 20;
    /**
     * Next page to request, starting at 0; each delivered page increments it and a pull-down
     * resets it.
     */
    private int pageNo = 0;
    private boolean isNextPage = false;
    private List<ArchivesEntity> data = new ArrayList<>();
    private ArchivesListAdapter adapter;
    /**
     * Limits the automatic initial requests to the first onResume of this fragment instance.
     */
    private boolean isSendReq = false;

    @Override
    public void initView() {
        super.initView();
        presenter = new ArchivesListPresenter(new ArchivesListModel(), this);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setItemAnimator(new DefaultItemAnimator());
        //加上分割线
        rv.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(manager);
        adapter = new ArchivesListAdapter(mContext);
        adapter.setVisibleSearch(false);
        adapter.setData(data);
        rv.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_history;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSendReq == false) {
            //因为要在onResume方法里面发起网络请求，但是设置下拉刷新srl正在刷新需要post
            srl.post(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(true);
                }
            });
            presenter.getArchivesList(TYPE, pageNo, pageSize);
            //获取资料中心bannner列表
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
                //下拉刷新
                data.clear();
                // Emptying the list removes the previous banner and placeholder before the new
                // responses arrive.
                adapter.notifyDataSetChanged();
                isNextPage = false;
                pageNo = 0;
                presenter.getArchivesList(TYPE, pageNo, pageSize);
                //获取资料中心bannner列表
                presenter.getAdvList(TYPE);
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = manager.getItemCount();
                int lastPosition = manager.findLastVisibleItemPosition();
                // The check below fires when the last visible position is the final row. For
                // example, with 22 rows the last position is 21, so 22 < 23.
                if (!loading) {
                    //如果不是正在加载则判断是否加载更多
                    if (itemCount < lastPosition + 2) {
                        if (isNextPage) {
                            presenter.getArchivesList(TYPE, pageNo, pageSize);
                            // Raised only after the request is sent; any of the three result
                            // callbacks lowers it again.
                            loading = true;
                        }
                    }
                }
            }
        });
        adapter.setItemClickListener(new ArchivesListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, ArchivesDetailActivity.class);
                // The adapter position is used directly as an index into data, where index 0 is
                // the banner entry.
                intent.putExtra("ArchivesEntity", data.get(position));
                startActivity(intent);
                //加上页面跳转的切换动画
                getActivity().overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
            }
        });
    }

    @Override
    public void showResult(int total, List<ArchivesEntity> data) {
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        this.total = total;
        //除去尾部null的对象，加上真正的数据，然后如果数据尺寸为分页尺寸则增加尾部null对象
        this.data.remove(null);
        this.data.addAll(data);
        // Tests the size of this page alone. A page of exactly 20 keeps paging on with a new
        // placeholder, and a shorter page ends it.
        if (data.size() == pageSize) {
            //这里表示应该存在下一页
            this.data.add(null);
            isNextPage = true;
        } else {
            isNextPage = false;
        }
        // Moves to the following page for the next scroll-triggered request.
        pageNo++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showResult(List<BannerEntity> data) {
        ArchivesEntity archivesEntity = new ArchivesEntity();
        archivesEntity.setType(ArchivesEntity.TYPE_BANNER);
        archivesEntity.setBannerList(data);
        // Each banner response adds one more entry at index 0; only the clear on pull-down removes
        // older ones.
        this.data.add(0, archivesEntity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData() {
        // Ends paging and drops the placeholder while keeping the rows already shown.
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        isNextPage = false;
        showToast(R.string.product_no_more);
        data.remove(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // Leaves pageNo and isNextPage unchanged, so reaching the end again resends the same page
        // request.
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }
}

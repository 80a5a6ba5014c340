/*
 * Lists the logged-in user's collected archives, with pull-to-refresh and paging. Requests go
 * through GetCollectionPresenter, which answers with showResult or showNoData. pageNo, isNextPage
 * and loading carry the paging state between those callbacks and the scroll listener. A null entry
 * at the end of data marks that another page may exist. The first load starts from onResume only
 * once, and tapping a row opens ArchivesDetailActivity with that entry.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.adapter.ArchivesListAdapter;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.mvp.model.GetCollectionModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IGetCollectionContract;
import com.jalveza.sh.acs.mvp.presenter.imple.GetCollectionPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.ArchivesDetailActivity;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity<GetCollectionPresenter>
        implements IGetCollectionContract.IGetCollectionView , View.OnClickListener {

    private View titleView;
    private ImageView iv_back;
    private TextView tv_title;

    private SwipeRefreshLayout srl;
    private RecyclerView rv;

    private ArchivesListAdapter adapter;

    /**
     * Index of the next page to request: it starts at 0, is advanced by every showResult, and is
     * reset to 0 by a refresh.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    private int total;
    /**
     * True only while the last page received was full, so the scroll listener knows more may
     * follow.
     */
    private boolean isNextPage = false;

    private List<ArchivesEntity> data = new ArrayList<>();
    
    /**
     * Keeps onResume from sending the first request again when the user comes back from the detail
     * screen.
     */
    private boolean isSendReq = false;
    /**
     * Set when a scroll-triggered request is sent and cleared by either presenter callback, so
     * scrolling cannot send a second request while one is pending.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);

        super.onCreate(savedInstanceState);

        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();

        presenter = new GetCollectionPresenter(new GetCollectionModel(),this);

        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_user_collection);

        srl = findViewById(R.id.srl);
        rv = findViewById(R.id.rv);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerItemDecoration(
                mContext, LinearLayoutManager.VERTICAL));

        LinearLayoutManager manager = new LinearLayoutManager(mContext);

        rv.setLayoutManager(manager);

        adapter = new ArchivesListAdapter(mContext);
        adapter.setData(data);
        
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isSendReq) {
            // Posted to the view's message queue rather than set directly, so the spinner is
            // turned on after onResume returns.
            srl.post(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(true);
                }
            });

            int userId = App.getLoggedInUser().getId();

            presenter.getCollectionList(pageNo,pageSize,userId);

            isSendReq = true;
        }
    }

    @Override
    public void setListener() {

        super.setListener();

        iv_back.setOnClickListener(this);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh empties the list, including the null footer, and starts again from
                // page 0 with paging disabled until a full page arrives.
                data.clear();
                adapter.notifyDataSetChanged();
                isNextPage = false;
                pageNo = 0;

                int userId = App.getLoggedInUser().getId();

                presenter.getCollectionList(pageNo,pageSize,userId);
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();

                int itemCount = layoutManager.getItemCount();
                int last = layoutManager.findLastVisibleItemPosition();

                if (!loading) {
                    // Adds two to the last visible position so the next page is requested when the
                    // end is near. Example: 20 rows plus the null footer give itemCount 21; a last
                    // visible position of 19 gives 21, not above 21, while 20 gives 22 and sends
                    // the request.
                    last += 2;
                    if (itemCount < last && isNextPage) {

                        int userId = App.getLoggedInUser().getId();

                        presenter.getCollectionList(pageNo,pageSize,userId);
                        loading = true;
                    }
                }

            }
        });

        adapter.setItemClickListener(new ArchivesListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(
                        mContext , ArchivesDetailActivity.class
                );
                // The tapped entry travels to the detail screen in the "ArchivesEntity" extra.
                intent.putExtra("ArchivesEntity",data.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_left_in,R.anim.hold);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public void showNoData() {
        // Ends the pending request and paging, and drops the footer so no end marker remains.
        loading = false;

        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }

        isNextPage = false;

        showToast(R.string.product_no_more);
        data.remove(null);

        adapter.notifyDataSetChanged();

        // The item count includes the footer, and an empty list hides the refresh layout
        // altogether.
        if (adapter.getItemCount() == 0) {
            srl.setVisibility(View.GONE);
        } else {
            srl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResult(int total, List<ArchivesEntity> products) {
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }

        this.total = total;

        data.remove(null);
        data.addAll(products);

        if (products.size() == pageSize) {
            data.add(null);

            isNextPage = true;
        } else {
            isNextPage = false;
        }

        pageNo++;

        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            srl.setVisibility(View.GONE);
        } else {
            srl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


}

/*
 * Shows search results for the "SearchKey" extra in a paged RecyclerView. onResume sends the first
 * page request once, and showResult appends each page. A full page puts a null placeholder row at
 * the end and allows a further page. Scrolling to that last row asks for the next page, and
 * pull-to-refresh clears the list and starts again from page 0. showNoData ends paging, removes
 * the placeholder and hides the list when nothing is left.
 */
package com.jalveza.sh.acs.ui.activity;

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
import com.jalveza.sh.acs.mvp.model.SearchResultModel;
import com.jalveza.sh.acs.mvp.presenter.contract.ISearchResultContract;
import com.jalveza.sh.acs.mvp.presenter.imple.SearchResultPresenter;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity<SearchResultPresenter> implements ISearchResultContract.ISearchResultView,View.OnClickListener{

    private View titleView;

    private ImageView iv_back;
    private TextView tv_title;

    private SwipeRefreshLayout srl;
    private RecyclerView rv;

    private String searchKey;

    /**
     * Sent with every request, and compared with each result's size to decide whether another page
     * may exist.
     */
    private int pageSize = 20;
    /**
     * Zero-based number of the next page to request; showResult increments it and refresh resets
     * it to 0.
     */
    private int pageNo = 0;
    private int total;
    /**
     * True only after the last page came back full, meaning another page may follow.
     */
    private boolean isNextPage = false;

    private List<ArchivesEntity> data = new ArrayList<>();

    private ArchivesListAdapter adapter;

    /**
     * Keeps onResume from reloading the first page every time the user comes back from a detail
     * screen.
     */
    private boolean isSendReq = false;
    /**
     * Set when scrolling starts a next-page request and cleared by showResult or showNoData, so
     * further scroll events send no duplicate request.
     */
    private boolean loading = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout,null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();
        searchKey = getIntent().getStringExtra("SearchKey");
        presenter = new SearchResultPresenter(new SearchResultModel(),this);
        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_search_result);

        srl = findViewById(R.id.srl);
        rv = findViewById(R.id.rv);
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
        if(!isSendReq){
            // Starting the spinner is posted to srl's queue instead of being called directly
            // during onResume.
            srl.post(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(true);
                }
            });
            presenter.getSearchResult(searchKey,pageNo,pageSize);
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
                // Clearing data also drops the null placeholder, and paging restarts from page 0
                // with isNextPage off until the new first page arrives.
                data.clear();
                adapter.notifyDataSetChanged();
                isNextPage = false;
                pageNo = 0;
                presenter.getSearchResult(searchKey,pageNo,pageSize);
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The check holds when the last item is visible. With 21 rows (20 results plus the
                // placeholder), index 19 gives 21 > 21, which is false, and index 20 gives 22 >
                // 21, which is true.
                if(!loading && (lastVisibleItem + 2) > (totalItemCount)){
                    if(isNextPage){
                        // pageNo already points past the last loaded page, because showResult
                        // incremented it.
                        presenter.getSearchResult(searchKey,pageNo,pageSize);
                        loading = true;
                    }
                }
            }
        });
        adapter.setItemClickListener(new ArchivesListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent it = new Intent(mContext, ArchivesDetailActivity.class);
                it.putExtra("ArchivesEntity",data.get(postion));
                startActivity(it);
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void showNoData() {
        loading = false;
        // Stops the pull-to-refresh spinner whether this was a first load, a refresh or a next
        // page.
        if(srl.isRefreshing()) srl.setRefreshing(false);
        isNextPage = false;
        showToast(R.string.product_no_more);
        // remove(null) drops the first null, which is the placeholder row added by showResult; it
        // changes nothing if there is none.
        data.remove(null);
        adapter.notifyDataSetChanged();
        // An empty result hides the whole list, and any content shows it again.
        if(adapter.getItemCount() == 0){
            srl.setVisibility(View.GONE);
        }else{
            srl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                showToast("未知操作");
                break;
        }
    }

    @Override
    public void showResult(int total, List<ArchivesEntity> result) {
        loading = false;
        if(srl.isRefreshing()) srl.setRefreshing(false);
        this.total = total;
        // The old placeholder is removed before appending, so a placeholder only ever sits at the
        // very end.
        data.remove(null);
        data.addAll(result);
        // A page of 20 gets a new placeholder and allows another request; a page of 7 adds no
        // placeholder and ends paging.
        if(result.size() == pageSize){
            data.add(null);
            isNextPage = true;
        } else {
            isNextPage = false;
        }
        // Incremented after every page that arrives, so the first answer moves pageNo from 0 to 1.
        pageNo++;
        adapter.notifyDataSetChanged();
        if(adapter.getItemCount() == 0){
            srl.setVisibility(View.GONE);
        }else{
            srl.setVisibility(View.VISIBLE);
        }
    }
}

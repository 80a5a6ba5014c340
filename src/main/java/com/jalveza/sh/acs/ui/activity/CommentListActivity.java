/*
 * Lists the comments of the archive whose id arrives as the intent's "ID" extra, in pages of
 * pageSize, and lets the user post a new one. When a full page arrives, a null entry is appended
 * after it as a footer, meaning another page may follow; the next page's arrival removes it again.
 * The loading flag keeps scroll-triggered loads from overlapping. Pull-to-refresh and a successful
 * post both clear the list and reload from page 0. The first load is sent from onResume only once,
 * guarded by isSendReq.
 */
package com.jalveza.sh.acs.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.adapter.CommentListAdapter;
import com.jalveza.sh.acs.common.utils.SoftInputUtils;
import com.jalveza.sh.acs.entity.CommentEntity;
import com.jalveza.sh.acs.mvp.model.ArchivesCommentModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IArchivesCommentContract;
import com.jalveza.sh.acs.mvp.presenter.imple.ArchivesCommentPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity<ArchivesCommentPresenter> implements IArchivesCommentContract.IArchivesCommentView, View.OnClickListener {

    private View titleView;
    private ImageView iv_back;
    private TextView tv_title;
    private SwipeRefreshLayout srl;
    private RecyclerView rv;
    private EditText et_content;
    private Button btn_commit;

    private CommentListAdapter adapter;
    private int id;
    /**
     * pageNo is the next page to request; it starts at 0, is incremented only when a page arrives
     * in showResult, and is reset to 0 on each reload.
     */
    private int pageNo = 0, pageSize = 20;
    private int total;
    private boolean loading;

    private List<CommentEntity> data = new ArrayList<>();
    /**
     * This keeps onResume from reloading the list every time the user returns to this screen.
     */
    private boolean isSendReq = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // titleView is set before super.onCreate; initView reads iv_back and tv_title from it
        // instead of from the activity layout.
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new ArchivesCommentPresenter(new ArchivesCommentModel(), this);
        id = getIntent().getIntExtra("ID", 0);
        iv_back = titleView.findViewById(R.id.iv_back);

        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_comment);

        srl = findViewById(R.id.srl);
        rv = findViewById(R.id.rv);
        et_content = findViewById(R.id.et_content);
        btn_commit = findViewById(R.id.btn_commit);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(layoutManager);

        adapter = new CommentListAdapter();
        // The activity changes data in place and then calls notifyDataSetChanged on this adapter
        // to show the change.
        adapter.setData(data);
        rv.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isSendReq) {
            // The spinner is started by hand because setRefreshing does not call the refresh
            // listener.
            srl.setRefreshing(true);
            presenter.getCommentList(pageNo, pageSize, id);
            isSendReq = true;
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears the list and restarts at page 0; setting loading keeps scrolling
                // from requesting a page until this reload arrives.
                data.clear();
                adapter.notifyDataSetChanged();
                pageNo = 0;
                loading = true;
                presenter.getCommentList(pageNo, pageSize, id);
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // loading blocks a second request for the next page until showResult or showError
                // clears it. A reload from page 0 sets it too; after showNoData it stays set until
                // a reload's page arrives.
                if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                    // The request fires when the last item is visible. With 21 items (20 comments
                    // plus the footer) and last visible position 20, 21 <= 21 holds, so page
                    // pageNo is requested.
                    presenter.getCommentList(pageNo, pageSize, id);
                    loading = true;
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                SoftInputUtils.closedSoftInput(this);
                finish();
                break;
            case R.id.btn_commit:
                // Trimming makes input that is only whitespace count as empty, so it is rejected
                // with the toast.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.comment_commit_null);
                    return;
                }
                // Assumes a logged-in user, since getLoggedInUser() is used without a null check.
                int accountId = App.getLoggedInUser().getId();
                presenter.addComment(accountId, id, content);
                SoftInputUtils.closedSoftInput(this);
                break;
            default:
                showToast("未知操作");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void showResult(int total, List<CommentEntity> list) {
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        this.total = total;
        data.remove(null);
        data.addAll(list);
        if (list.size() == pageSize) {
            data.add(null);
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
    public void showResult() {
        showToast(R.string.comment_success);
        et_content.setText("");
        data.clear();
        adapter.notifyDataSetChanged();
        pageNo = 0;
        loading = true;
        presenter.getCommentList(pageNo, pageSize, id);
    }

    @Override
    public void showNoData() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        data.remove(null);
        adapter.notifyDataSetChanged();
        showToast(R.string.comment_no_more);

        if (adapter.getItemCount() == 0) {
            srl.setVisibility(View.GONE);
        } else {
            srl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        super.showError();
        loading = false;
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }
}

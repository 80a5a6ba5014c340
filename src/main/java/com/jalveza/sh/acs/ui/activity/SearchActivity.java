/*
 * Lets the user type a search term or tap one of the keywords loaded by the presenter. Either way
 * it opens SearchResultActivity with the term under the "SearchKey" extra. The grid adapter is
 * bound to an empty list first, and showResult later swaps in the list that comes back. titleView
 * is inflated before super.onCreate because initView looks up the back button and title inside it.
 */
package com.jalveza.sh.acs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.adapter.SearchKeyAdapter;
import com.jalveza.sh.acs.entity.SearchKeyEntity;
import com.jalveza.sh.acs.mvp.model.SearchKeyListModel;
import com.jalveza.sh.acs.mvp.presenter.contract.ISearchKeyListContract;
import com.jalveza.sh.acs.mvp.presenter.imple.SearchKeyListPresenter;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchKeyListPresenter> implements ISearchKeyListContract.ISearchKeyListView,View.OnClickListener{

    private View titleView;

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_search;
    private GridView gv;

    /**
     * This list backs the adapter and also resolves grid taps, so both must refer to the same
     * list.
     */
    private List<SearchKeyEntity> data = new ArrayList<>();

    private SearchKeyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout,null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new SearchKeyListPresenter(new SearchKeyListModel(),this);
        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_search);

        et_search = findViewById(R.id.et_search);

        gv = findViewById(R.id.gv);
        adapter = new SearchKeyAdapter(mContext);
        adapter.setData(data);
        gv.setAdapter(adapter);

        // The keyword request goes out once, when the view is built; the answer arrives in
        // showResult.
        presenter.getSearchKeyList();
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // hint toast instead of opening a search.
                if(!TextUtils.isEmpty(et_search.getText().toString().trim())){
                    Intent it = new Intent(mContext, SearchResultActivity.class);
                    it.putExtra("SearchKey",et_search.getText().toString().trim());
                    startActivity(it);
                    overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                }else{
                    showToast(R.string.search_hint);
                }
                // Returning true consumes every editor action, whether or not a search was
                // started.
                return true;
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(mContext, SearchResultActivity.class);
                // The tapped position is looked up in data, the list most recently handed to the
                // adapter.
                it.putExtra("SearchKey",data.get(position).getContent());
                startActivity(it);
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void showNoData() {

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
    public void showResult(List<SearchKeyEntity> result) {
        // data is replaced, not filled, so the click listener reads the same list the adapter now
        // shows.
        data = result;
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

}

/*
 * Lets the logged-in user choose between two sex options shown in a ListView through SexAdapter.
 * The adapter's flag holds the selected index into sexList. initView sets the flag from the stored
 * user, item taps change it, and the confirm text sends sexList.get(flag) with the user id to
 * UserSexPresenter. On success, showResult stores the received value on the user and closes.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.adapter.user.SexAdapter;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.UserSexModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IUserSexContract;
import com.jalveza.sh.acs.mvp.presenter.imple.UserSexPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 修改用户性别
 */
public class UpdateUserSexActivity extends BaseActivity<UserSexPresenter> implements View.OnClickListener
        , IUserSexContract.IUserSexView {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_sure;
    private ListView lv_sex;
    private SexAdapter adapter;
    /**
     * Index 0 holds the sex_m string and index 1 the sex_w string; the adapter flag is an index
     * into this list.
     */
    private List<String> sexList = new ArrayList<>();

    private View titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new UserSexPresenter(new UserSexModel(), this);
        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_update_user_sex);
        tv_sure = titleView.findViewById(R.id.tv_sure);
        tv_sure.setVisibility(View.VISIBLE);

        lv_sex = findViewById(R.id.lv_sex);

        adapter = new SexAdapter(mContext);
        sexList.add(getResources().getString(R.string.sex_m));
        sexList.add(getResources().getString(R.string.sex_w));
        // The flag is set to 1 only when the stored value equals the literal "女". An empty, null
        // or any other value leaves the adapter's initial flag untouched.
        if(!TextUtils.isEmpty(App.getLoggedInUser().getUserSex())) {
            if (App.getLoggedInUser().getUserSex().equals("女")) {
                adapter.setFlag(1);
            }
        }
        adapter.setData(sexList);
        lv_sex.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        lv_sex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // notifyDataSetChanged makes the list rebind its rows against the new flag.
                adapter.setFlag(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                int userId = App.getLoggedInUser().getId();
                // The value sent is the resource text at the flag index. It matches the literal
                // compared in initView only if that text equals "女".
                presenter.udpateUserSex(userId, sexList.get(adapter.getFlag()));
                break;
            default:
                showToast("未知操作");
                break;
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_user_sex;
    }

    @Override
    public void showResult(String sex) {
        showToast(R.string.hint_update_sex_success);
        UserEntity user = App.getLoggedInUser();
        // Applies the value this callback receives to the user object and stores it again with
        // App.setUser.
        user.setUserSex(sex);
        App.setUser(user);
        finish();
    }
}

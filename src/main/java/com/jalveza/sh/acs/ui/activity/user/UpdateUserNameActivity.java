/*
 * Edits the logged-in user's nickname. The field is prefilled from App.getLoggedInUser(), and the
 * confirm text in the title bar sends the trimmed input with the user's id to UserNamePresenter.
 * showResult writes the confirmed name back into the stored user before closing. A logged-in user
 * is required, since getLoggedInUser() is dereferenced without a null check in initView, onClick
 * and showResult.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.UserNameModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IUserNameContract;
import com.jalveza.sh.acs.mvp.presenter.imple.UserNamePresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

/**
 * @描述 修改用户名
 */
public class UpdateUserNameActivity extends BaseActivity<UserNamePresenter> implements View.OnClickListener
        , IUserNameContract.IUserNameView {

    private TextView tv_sure;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_user_name;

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
        presenter = new UserNamePresenter(new UserNameModel(), this);
        iv_back = titleView.findViewById(R.id.iv_back);

        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_update_user_name);

        tv_sure = titleView.findViewById(R.id.tv_sure);
        tv_sure.setVisibility(View.VISIBLE);

        et_user_name = findViewById(R.id.et_user_name);
        // The field opens holding the current nickname, which the user can edit in place.
        et_user_name.setText(App.getLoggedInUser().getUserNicename());
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View view) {
        // The field is read on every click. Because of the trim, input made only of spaces counts
        // as empty and is rejected below.
        String name = et_user_name.getText().toString().trim();

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.hint_update_name_null);
                    return;
                }
                // The id is read from the stored user at submit time.
                int userId = App.getLoggedInUser().getId();
                presenter.updateUserName(userId, name);
                break;
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_user_name;
    }

    @Override
    public void showResult(String name) {
        showToast(R.string.hint_update_name_sucdess);
        UserEntity user = App.getLoggedInUser();
        // This uses the name the callback receives rather than re-reading the field. The user
        // object is modified and then handed to App.setUser so the stored user carries the new
        // nickname.
        user.setUserNicename(name);
        App.setUser(user);
        finish();
    }
}

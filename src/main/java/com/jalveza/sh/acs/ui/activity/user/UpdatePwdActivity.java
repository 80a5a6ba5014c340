/*
 * Sets a new password for the phone number passed in the intent extra "phone", using an SMS code
 * and a new password typed by the user. The confirm text in the custom title bar checks both
 * inputs locally and only then calls UpdatePwdPresenter.updatePWd. Success comes back through
 * showResult, which raises GetSmsCodeActivity.isUpdate and closes the screen.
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
import com.jalveza.sh.acs.mvp.model.UpdatePwdModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IUpdatePwdContract;
import com.jalveza.sh.acs.mvp.presenter.imple.UpdatePwdPresenter;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

/**
 * @描述 修改密码
 */
public class UpdatePwdActivity extends BaseActivity<UpdatePwdPresenter> implements View.OnClickListener
        , IUpdatePwdContract.IUpdatePwdView {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_sure;
    private TextView tv_show_phone;
    private EditText et_sms_key;
    private EditText et_pwd;

    private View titleView;

    /**
     * Taken from the launching intent, this number is shown on screen and sent unchanged with the
     * update. It is null if the extra was not supplied.
     */
    private String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new UpdatePwdPresenter(new UpdatePwdModel(), this);

        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_update_pwd);
        tv_sure = titleView.findViewById(R.id.tv_sure);
        tv_sure.setVisibility(View.VISIBLE);

        phone = getIntent().getStringExtra("phone");

        et_sms_key = findViewById(R.id.et_sms_key);
        et_pwd = findViewById(R.id.et_pwd);
        tv_show_phone = findViewById(R.id.tv_show_phone);
        tv_show_phone.setText(phone);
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
        // Both fields are read and trimmed on every click, including back, so leading or trailing
        // spaces never count toward the length check.
        String smsKey = et_sms_key.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // The checks run in order and stop at the first failure: empty code, then empty
                // password, then a password under six characters. For example, "12345" has length
                // 5 < 6, so it shows update_pwd_error and never calls the presenter.
                if (TextUtils.isEmpty(smsKey)) {
                    showToast(R.string.update_pwd_phone_key_null);
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showToast(R.string.update_pwd_null);
                    return;
                }
                if (pwd.length() < 6) {
                    showToast(R.string.update_pwd_error);
                    return;
                }
                presenter.updatePWd(phone, smsKey, pwd);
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
        return R.layout.activity_update_pwd;
    }

    @Override
    public void showResult() {
        showToast(R.string.update_pwd_hint_success);
        // The static flag is set before finish, so it is already true once this screen is gone.
        GetSmsCodeActivity.isUpdate = true;
        finish();
    }
}

/*
 * Drives a sign-in screen. initView builds a LoginPresenter around a new LoginModel with this
 * fragment as its view, then looks up the inputs and buttons, and setListener sends clicks on the
 * five controls to onClick. onClick checks the typed address and password locally, showing a
 * string-resource toast and stopping at the first failure, and passes only valid input to
 * presenter.doLogin. The presenter answers through the ILoginView methods; on success,
 * showLoginResult stores the user on App and finishes the host activity.
 */
package com.jalveza.sh.acs.ui.fragment.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils.RegularUtil;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.LoginModel;
import com.jalveza.sh.acs.mvp.presenter.contract.ILoginContract;
import com.jalveza.sh.acs.mvp.presenter.imple.LoginPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.user.GetSmsCodeActivity;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment<LoginPresenter> implements ILoginContract.ILoginView, View.OnClickListener {

    private EditText et_phone;
    private EditText et_pwd;
    private Button btn_login;
    private TextView tv_find_pwd;

    private ImageView iv_qq_login;
    private ImageView iv_wechat_login;
    private ImageView iv_sina_login;


    @Override
    public void initView() {
        super.initView();
        // The presenter must exist before any click can reach onClick, so it is created here along
        // with the view lookups.
        presenter = new LoginPresenter(new LoginModel(), this);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_find_pwd = (TextView) findViewById(R.id.tv_find_pwd);

        iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
        iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
        iv_sina_login = (ImageView) findViewById(R.id.iv_sina_login);

    }

    @Override
    public void setListener() {
        super.setListener();

        // Relies on the fields assigned in initView; if this ran before them, each
        // setOnClickListener would hit a null reference.
        btn_login.setOnClickListener(this);
        tv_find_pwd.setOnClickListener(this);

        iv_qq_login.setOnClickListener(this);
        iv_wechat_login.setOnClickListener(this);
        iv_sina_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login://登录
                // The field named et_phone is validated as an email address. It is trimmed, while
                // the password on the next line is taken exactly as typed, so spaces count.
                String email = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString();
                // Checks run as empty address, then address format, then empty password; each
                // failure returns before the presenter is called, so a tap shows at most one
                // toast.
                if (TextUtils.isEmpty(email)) {
                    showToast(R.string.reg_hint_email_null);
                    return;
                }
                if (!RegularUtil.isEmail(email)) {
                    showToast(R.string.reg_hint_email_error);
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showToast(R.string.reg_hint_pwd_null);
                    return;
                }

                presenter.doLogin(email, pwd);
                break;
            case R.id.tv_find_pwd://找回密码
                // Password recovery opens GetSmsCodeActivity; overridePendingTransition is called
                // right after startActivity so the slide-in applies to that launch.
                startActivity(new Intent(mContext, GetSmsCodeActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;

            // The three social icons only show a toast; no sign-in runs for them.
            case R.id.iv_qq_login://QQ登录
                showToast(R.string.reg_qq);
                break;
            case R.id.iv_wechat_login://微信登录
                showToast(R.string.reg_wechat);
                break;
            case R.id.iv_sina_login://新浪登录
                showToast(R.string.reg_sina);
                break;
            default:
                showToast("未知");
        }
    }

    //显示登录结果
    @Override
    public void showLoginResult(UserEntity user) {
        showToast(R.string.login_hint_success);

        // App.setUser keeps the returned user after this fragment's activity is finished on the
        // next line.
        App.setUser(user);

        getActivity().finish();
    }

    @Override
    public void showNoData() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }
}

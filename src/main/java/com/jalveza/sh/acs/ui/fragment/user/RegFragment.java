/*
 * Drives a sign-up screen with two server steps, both sent through a RegPresenter that initView
 * builds around a new RegModel. Tapping the SMS button checks the phone number and calls
 * getSmsReg. On success, showSmsResult starts a two-minute MyCount timer that relabels and locks
 * that button each second and unlocks it at the end. Tapping register checks the email and
 * password and calls doReg; showRegResult then stores the user on App, opens UserDetailActivity
 * and finishes the host activity. The count field is the state shared between the SMS callback,
 * onDestroy and the inner timer class.
 */
package com.jalveza.sh.acs.ui.fragment.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils.RegularUtil;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.RegModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IRegContract;
import com.jalveza.sh.acs.mvp.presenter.imple.RegPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.user.UserAgreementActivity;
import com.jalveza.sh.acs.ui.activity.user.UserDetailActivity;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;

/**
 * 注册
 */
public class RegFragment extends BaseFragment<RegPresenter> implements IRegContract.IRegView, View.OnClickListener {

    private EditText et_phone;
    private EditText et_phone_key;
    private EditText et_email;
    private EditText et_pwd;
    private Button btn_get_sms;
    private Button btn_reg;

    private ImageView iv_qq_login;
    private ImageView iv_wechat_login;
    private ImageView iv_sina_login;

    private TextView mTextView;

    /**
     * Holds the latest timer so onDestroy can cancel it; each SMS success replaces the reference
     * with a new timer.
     */
    private MyCount count;

    @Override
    public void initView() {
        super.initView();
        presenter = new RegPresenter(new RegModel(), this);

        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_get_sms = (Button) findViewById(R.id.btn_get_sms);
        et_phone_key = (EditText) findViewById(R.id.et_phone_key);
        et_email = (EditText) findViewById(R.id.et_email);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_reg = (Button) findViewById(R.id.btn_reg);

        iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
        iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
        iv_sina_login = (ImageView) findViewById(R.id.iv_sina_login);

        mTextView = (TextView) findViewById(R.id.textview);
        // Underlines the whole agreement text, from 0 to its length, so it reads as a link;
        // setListener wires the same view to open UserAgreementActivity.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.reg_agreement));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        mTextView.setText(spannableString);

    }

    @Override
    public void setListener() {
        super.setListener();

        btn_get_sms.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
        mTextView.setOnClickListener(this);

        iv_qq_login.setOnClickListener(this);
        iv_wechat_login.setOnClickListener(this);
        iv_sina_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_sms://获取验证码
                // The phone is trimmed and must be non-empty and pass RegularUtil.isPhoneNumber
                // before any request; each failing check returns after its toast.
                String smsPhone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(smsPhone)) {
                    showToast(R.string.reg_hint_phone_null);
                    return;
                }
                if (!RegularUtil.isPhoneNumber(smsPhone)) {
                    showToast(R.string.reg_hint_phone_error);
                    return;
                }
                presenter.getSmsReg(smsPhone);
                break;
            case R.id.btn_reg://注册
                // Only the email and password are checked below; the phone and SMS key go to doReg
                // as trimmed text, even when empty.
                String phone = et_phone.getText().toString().trim();
                String smsKey = et_phone_key.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                String pwd = et_pwd.getText().toString();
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
                // The length is counted on the untrimmed password, so spaces count: 'abc12' (5
                // characters) is refused and 'abc123' passes.
                if (pwd.length() < 6) {
                    showToast(R.string.reg_hint_pwd_error);
                    return;
                }
                presenter.doReg(phone, smsKey, email, pwd);
                break;
            case R.id.iv_qq_login://QQ登录
                showToast(R.string.reg_qq);
                break;
            case R.id.iv_wechat_login://微信登录
                showToast(R.string.reg_wechat);
                break;
            case R.id.iv_sina_login://新浪登录
                showToast(R.string.reg_sina);
                break;
            case R.id.textview://去阅读注册协议
                startActivity(new Intent(mContext, UserAgreementActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
            default:
                showToast("未知");
        }
    }

    //显示获取验证码结果
    @Override
    public void showSmsResult() {
        showToast(R.string.reg_hint_key_success);

        // Runs 120000 ms in 1000 ms steps; the timer, not any network result, decides when the
        // button can be tapped again.
        count = new MyCount(COUNT_DOWN_TIME, 1000);
        count.start();
    }

    //显示注册结果
    @Override
    public void showRegResult(UserEntity entity) {
        showToast(R.string.reg_hint_success);

        // Saves the new user on App before leaving, then opens UserDetailActivity and finishes the
        // registration activity after the transition call.
        App.setUser(entity);

        startActivity(new Intent(mContext, UserDetailActivity.class));
        getActivity().overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
        getActivity().finish();
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching btn_get_sms after the fragment is destroyed; count
        // is still null if no code was ever sent.
        if (count != null) {
            count.cancel();
        }
    }

    //验证码倒计时
    public static final int COUNT_DOWN_TIME = 2 * 60 * 1000;

    /**
     * An inner, non-static class, so its callbacks can reach btn_get_sms of the owning fragment.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 119999 ms gives 119 and 9500 ms gives 9, which the
            // next branch pads to '09'.
            long times = millisUntilFinished / 1000;
            if (times < 10) {
                btn_get_sms.setText("重新發送0" + times + "秒");
            } else {
                btn_get_sms.setText("重新發送" + times + "秒");
            }
            // Set on every tick so the button stays locked for the whole countdown.
            btn_get_sms.setClickable(false);

        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables tapping, so another code can be
            // requested.
            btn_get_sms.setText(R.string.reg_get_phonekey);
            btn_get_sms.setClickable(true);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_reg;
    }
}

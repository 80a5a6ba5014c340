/*
 * Carries out the first step of password recovery. The entered address is checked for emptiness
 * and for email format, then sent with GetSmsPresenter.sendEmail. On success, showResult opens
 * UpdatePwdActivity for a result. When that activity returns and the static isUpdate flag is set,
 * this page closes as well.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils.RegularUtil;
import com.jalveza.sh.acs.mvp.model.GetSmsModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IGetSmsContract;
import com.jalveza.sh.acs.mvp.presenter.imple.GetSmsPresenter;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

public class GetSmsCodeActivity extends BaseActivity<GetSmsPresenter>  implements IGetSmsContract.IGetSmsView, View.OnClickListener {

    private View titleView;
    private ImageView iv_back;
    private TextView tv_title,tv_sure;

    private EditText et_phone;

    /**
     * Request code that ties onActivityResult to the activity started in showResult.
     */
    private final int THIS_FINISH = 100;
    /**
     * Static, so its value is shared by all instances and outlives this activity; here it is only
     * read, in onActivityResult.
     */
    public static boolean isUpdate = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);

        super.onCreate(savedInstanceState);

        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();

        presenter = new GetSmsPresenter(new GetSmsModel(),this);

        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_find_pwd);
        tv_sure = titleView.findViewById(R.id.tv_sure);
        tv_sure.setText(R.string.find_pwd_next);
        tv_sure.setVisibility(View.VISIBLE);

        et_phone = findViewById(R.id.et_phone);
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
        overridePendingTransition(0,R.anim.activity_left_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and intent data are not read, so this page closes only when the request
        // code matches and isUpdate is true at that moment; otherwise the user returns to this
        // page.
        if (requestCode == THIS_FINISH && isUpdate) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_sure:
                // Despite the field's name, the text is validated as an email address and passed to
                // sendEmail.
                String email = et_phone.getText().toString().trim();

                if (TextUtils.isEmpty(email)) {
                    showToast(R.string.reg_hint_email_null);
                    return;
                }

                // The format check comes after the empty check, so each failure gets its own
                // message and no request is sent.
                if (!RegularUtil.isEmail(email)) {
                    showToast(R.string.reg_hint_email_error);
                    return;
                }

                presenter.sendEmail(email);

                break;

            default:
                showToast("未知操作");
                break;
        }

    }

    @Override
    public void showResult() {
        // Once the code is sent, the second step opens; this page closes after a change there.
        showToast(R.string.reg_hint_key_success);
        // The "phone" extra carries the trimmed email text, read from the field again at the
        // moment the presenter answers.
        startActivityForResult(new Intent(mContext, UpdatePwdActivity.class).putExtra("phone", et_phone.getText().toString().trim()), THIS_FINISH);
    }

    @Override
    public void showNoData() {
        
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_sms_code;
    }

}

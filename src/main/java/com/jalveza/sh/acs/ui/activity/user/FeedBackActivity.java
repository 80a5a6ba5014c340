/*
 * Sends a free-text feedback message through FeedBackPresenter. The confirm text in the custom
 * title bar checks the input and calls addFeedBack. The presenter answers with showResult, which
 * toasts success and closes the page. The title bar is inflated before the base onCreate because
 * the base class runs initView and setListener from there.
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
import com.jalveza.sh.acs.mvp.model.FeedBackModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IFeedBackContract;
import com.jalveza.sh.acs.mvp.presenter.imple.FeedBackPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.widget.fontview.textview.TypeTextView_S;

public class FeedBackActivity extends BaseActivity<FeedBackPresenter>
        implements IFeedBackContract.IFeedBackView, View.OnClickListener {

    private View titleView;
    private ImageView iv_back;
    private TextView tv_title,tv_sure;

    private EditText et_feedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);

        super.onCreate(savedInstanceState);

        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();

        presenter = new FeedBackPresenter(new FeedBackModel(),this);

        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_sure = titleView.findViewById(R.id.tv_sure);
        tv_title.setText(R.string.title_feedback);
        tv_sure.setText(R.string.title_sure);
        tv_sure.setVisibility(View.VISIBLE);

        et_feedback = findViewById(R.id.et_feedback);
        // The input uses the typeface supplied by TypeTextView_S.
        et_feedback.setTypeface(TypeTextView_S.getTypeface_s(mContext));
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_sure:
                // Trimmed first, so input made only of whitespace counts as empty and is refused.
                String txt = et_feedback.getText().toString().trim();
                
                if (TextUtils.isEmpty(txt)) {
                    showToast(R.string.feedback_null);
                } else {

                    // Without a logged-in user the feedback is sent with user id 0.
                    int userId = App.getLoggedInUser() == null ? 0 : App.getLoggedInUser().getId();

                    presenter.addFeedBack(userId,txt);
                    
                }
                break;

            default:
                showToast("未知操作");
                break;
        }

    }

    @Override
    public void showResult() {
        showToast(R.string.feedback_success);

        finish();
    }

    @Override
    public void showNoData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

}

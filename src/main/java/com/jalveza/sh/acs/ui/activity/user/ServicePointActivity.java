/*
 * Displays the service-point layout under a custom title bar whose back icon closes the screen
 * with a slide-out animation. The title view is inflated before super.onCreate and installed into
 * the toolbar after it. initView looks up the back icon and title inside that view rather than in
 * the activity layout.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

/**
 * @描述 服务网点
 */
public class ServicePointActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;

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
        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.service_point);
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish(): there is no enter animation, and activity_left_right_out
        // plays for the screen that is leaving.
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_point;
    }
}

/*
 * Shows a web page in a WebView under a custom title bar. The page address is built by
 * ServiceFactory.resolveBaseUrl from AppInfo.YHXY and loaded with JavaScript enabled. The back
 * icon closes the screen through the overridden finish, which adds the slide-out animation.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.AppInfo;
import com.jalveza.sh.acs.retrofit.ServiceFactory;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

/**
 * @描述 用户协议
 */
public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private View titleView;

    private WebView wv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();
        iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
        tv_title = (TextView) titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_agreement);

        wv = (WebView) findViewById(R.id.wv);
        wv.getSettings().setJavaScriptEnabled(true);
        // JavaScript is switched on before loadUrl, so the setting applies to this first load.
        wv.loadUrl(ServiceFactory.resolveBaseUrl(AppInfo.YHXY));
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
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
            // iv_back is the only view this activity registers itself on, so its own listeners
            // never reach this branch.
            default:
                showToast("未知操作");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }
}

/*
 * Shows the about page. The title bar is inflated before the base onCreate so that initView can
 * wire it, and the page layout comes through getLayoutId. A WebView with JavaScript enabled loads
 * the address ServiceFactory builds from AppInfo.GYWM, and the back arrow finishes the activity
 * with a slide-out animation.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.AppInfo;
import com.jalveza.sh.acs.retrofit.ServiceFactory;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private View titleView;
    private ImageView iv_back;
    private TextView tv_title;

    private WebView wv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must be inflated before super.onCreate, because the base onCreate calls initView and
        // setListener, which read titleView.
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);

        super.onCreate(savedInstanceState);

        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();

        // Searched through titleView because the base findViewById only sees the content
        // container, not the toolbar's custom view.
        iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
        tv_title = (TextView) titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_about);

        wv = (WebView) findViewById(R.id.wv);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        wv.loadUrl(ServiceFactory.resolveBaseUrl(AppInfo.GYWM));

    }

    @Override
    public void setListener() {

        super.setListener();

        iv_back.setOnClickListener(this);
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

            default:
                // Only iv_back is given this listener, so this branch is not reached by the views
                // set up here.
                showToast("未知操作");
                break;
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

}

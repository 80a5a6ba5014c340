/*
 * Runs the app's tabbed home screen and opens the full-screen ad for each newly selected tab.
 * initView creates MainPresenter and fills the TabLayout from TabAdapter using custom tab views.
 * Selecting a tab stores its one-based index in App and asks the presenter for that tab's ad; the
 * presenter replies through showResult, which starts FullAdActivity. onResume keeps the JPush
 * alias matched to the logged-in user, and back presses pass through dispatchKeyEvent into a
 * press-twice-to-exit check.
 */
package com.jalveza.sh.acs.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.adapter.main.TabAdapter;
import com.jalveza.sh.acs.entity.ADEntity;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.MainModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IMainContract;
import com.jalveza.sh.acs.mvp.presenter.imple.MainPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.jalveza.sh.acs.ui.activity.user.UserCenterActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zbar.lib.CaptureActivity;

import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> implements IMainContract.IMainView, View.OnClickListener {


    private ViewPager vp;
    private TabLayout tabLayout;
    private TabAdapter tabAdapter;
    private View titleView;
    private ImageView iv_scan;
    private ImageView iv_logo;
    private ImageView iv_head;
    /**
     * Receives permission results forwarded by onRequestPermissionsResult. A grant needs no action
     * here.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // If any denied permission was denied permanently, the system will not ask again, so
            // the dialog that leads to app settings is shown instead.
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions))
                AndPermission.defaultSettingDialog(MainActivity.this, requestCode).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBarX().hide();

    }

    @Override
    public void initView() {
        super.initView();
        // The presenter must exist before setListener runs, because its tab listener calls
        // presenter.getADData.
        presenter = new MainPresenter(new MainModel(), this);
        iv_scan = titleView != null ? titleView.findViewById(R.id.iv_scan) : findViewById(R.id.iv_scan);
        iv_logo = titleView != null ? titleView.findViewById(R.id.iv_logo) : findViewById(R.id.iv_logo);
        iv_head = titleView != null ? titleView.findViewById(R.id.iv_head) : findViewById(R.id.iv_head);
        iv_scan.setVisibility(View.GONE);

        tabLayout = findViewById(R.id.tabLayout);
        vp = findViewById(R.id.vp);

        tabAdapter = new TabAdapter(getSupportFragmentManager(), mContext);

        vp.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(vp);
        // Each tab gets the custom layout, which replaces the default tab text, so the adapter's
        // title is written into tv_tab by hand. Only tab 0 starts selected, matching the
        // ViewPager's first page.
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_custom_view);
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tv_tab).setSelected(true);
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(tabAdapter.getPageTitle(i));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        UserEntity user = App.getLoggedInUser();

        if (user != null) {
            // The alias is the user id as text, sent with sequence 0. When no user is logged in,
            // the alias is removed.
            JPushInterface.setAlias(mContext,0,user.getId()+"");
        } else {
            JPushInterface.deleteAlias(mContext,0);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_scan.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        // The listener is added after the tabs are set up, so it fires on later selections rather
        // than for the starting tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Positions start at zero but the stored tab starts at one. For example, the
                // second tab, at position 1, is stored and requested as 2.
                App.setCurrentTab(tab.getPosition() + 1);
                presenter.getADData(App.getCurrentTab());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // The scanner opens only if camera permission is granted. Otherwise permission is
                // requested, and the answer comes back through onRequestPermissionsResult to
                // listener.
                if (checkPermission(new String[]{Manifest.permission.CAMERA})) {
                    startActivity(new Intent(mContext, CaptureActivity.class));
                } else {
                    requestPermission(new String[]{Manifest.permission.CAMERA});
                }
                break;
            case R.id.iv_logo:
                startActivity(new Intent(mContext, FullAdActivity.class));
                break;
            case R.id.iv_head:
                startActivity(new Intent(mContext, UserCenterActivity.class));
                overridePendingTransition(R.anim.activity_down_up_in,R.anim.hold);
                break;
            default:
                showToast("未知操作");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    @Override
    public void showResult(ADEntity data) {
        // These extra keys must match the ones FullAdActivity reads: PIC_URL and TIME, which is in
        // seconds and defaults to 5 there.
        Intent intent = new Intent(mContext, FullAdActivity.class);
        intent.putExtra("ID", data.getId());
        intent.putExtra("PIC_URL", data.getImg_url());
        intent.putExtra("TIME", data.getTime_sc());
        startActivity(intent);
    }
    //判断连续按两次back键退出程序.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press goes to exit. Returning false without calling
        // super keeps the default back handling from running, while key-up events and repeats
        // still reach super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Holds the time of the last press that showed the prompt. It starts at 0, so the first press
     * always shows the prompt.
     */
    private long exitTime=0;
    private void exit(){
        // For example, if the prompt appears at time t, a second press at t+1500 ms finishes the
        // activity and exits the process. A press at t+2500 ms shows the prompt again and resets
        // exitTime.
        if (System.currentTimeMillis()-exitTime>2000){

            showToast("再按一次退出程序");
            exitTime=System.currentTimeMillis();

        }else {
            this.finish();
            System.exit(0);
        }
    }
}

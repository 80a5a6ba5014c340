/*
 * Hosts a two-page register/login pager and three social-login icons. The pager shows a
 * RegFragment at index 0 and a LoginFragment at index 1, and a RadioGroup is kept in step with it
 * in both directions. Tapping a social icon hands that platform to App.shareSDKAuthorize together
 * with authorizeHandler. The handler maps the platform to an App.PlatformID and passes its ordinal
 * and the platform's stored user id, name and icon to SnsLoginPresenter. A successful result
 * stores the user in App and closes the screen.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.SnsLoginModel;
import com.jalveza.sh.acs.mvp.presenter.contract.ISnsLoginContract;
import com.jalveza.sh.acs.mvp.presenter.imple.SnsLoginPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;
import com.jalveza.sh.acs.ui.fragment.user.LoginFragment;
import com.jalveza.sh.acs.ui.fragment.user.RegFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 用户登录注册Activity
 */
public class LoginRegActivity extends BaseActivity<SnsLoginPresenter> implements ISnsLoginContract.ISnsLoginView
        , View.OnClickListener {

    private ImageView iv_back;
    private RadioGroup rg;
    private ImageView iv_qq_login;
    private ImageView iv_wechat_login;
    private ImageView iv_sina_login;
    private ViewPager vp;
    /**
     * The order of insertion in initView fixes the page indices: 0 is register and 1 is login.
     * Both listeners in setListener rely on these indices.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is hidden entirely, and this screen supplies its own back icon.
        getToolBarX().hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_reg;
    }

    @Override
    public void initView() {
        super.initView();
        // The presenter is created here with this activity as its view, so it exists before any
        // click can reach presenter.snsLogin.
        presenter = new SnsLoginPresenter(new SnsLoginModel(), this);
        iv_back = findViewById(R.id.iv_back);
        rg = findViewById(R.id.rg);
        iv_qq_login = findViewById(R.id.iv_qq_login);
        iv_wechat_login = findViewById(R.id.iv_wechat_login);
        iv_sina_login = findViewById(R.id.iv_sina_login);
        vp = findViewById(R.id.vp);

        fragmentList.add(new RegFragment());
        fragmentList.add(new LoginFragment());
        adapter = new MyAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        iv_qq_login.setOnClickListener(this);
        iv_wechat_login.setOnClickListener(this);
        iv_sina_login.setOnClickListener(this);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe into the RadioGroup: page 0 checks rb_reg and page 1 checks
                // rb_login. The pager is already on that page when this runs, so the
                // setCurrentItem call triggered by the check change targets the current item.
                RadioButton tempRb;
                switch (position) {
                    case 0:
                        tempRb = rg.findViewById(R.id.rb_reg);
                        tempRb.setChecked(true);
                        break;
                    case 1:
                        tempRb = rg.findViewById(R.id.rb_login);
                        tempRb.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Mirrors a tab tap into the pager. This mapping must stay the inverse of
                // onPageSelected, e.g. rb_login → item 1 → LoginFragment.
                switch (checkId) {
                    case R.id.rb_login:
                        vp.setCurrentItem(1);
                        break;
                    case R.id.rb_reg:
                        vp.setCurrentItem(0);
                        break;
                    default:
                        showToast("未知操作");
                        break;
                }

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(): there is no enter animation, and the closing screen uses
        // activity_left_right_out. The back icon and a successful login both close through here.
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_qq_login:
                // All three icons share authorizeHandler, and only the platform object passed back
                // to it tells them apart.
                App.getInstance().shareSDKAuthorize(ShareSDK.getPlatform(QQ.NAME), authorizeHandler);
                break;
            case R.id.iv_wechat_login:
                App.getInstance().shareSDKAuthorize(ShareSDK.getPlatform(Wechat.NAME), authorizeHandler);
                break;
            case R.id.iv_sina_login:
                App.getInstance().shareSDKAuthorize(ShareSDK.getPlatform(SinaWeibo.NAME), authorizeHandler);
                break;
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showResult(UserEntity user) {
        // This is the success path of snsLogin: the returned user becomes the app-wide user before
        // the screen closes.
        showToast(R.string.login_hint_success);
        App.setUser(user);
        finish();
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the instances created in initView, so the adapter's count and order follow
            // fragmentList exactly.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * The field initializer runs when the activity is constructed, so the handler exists before
     * any icon can be clicked.
     */
    private App.AuthorizeHandler authorizeHandler = new App.AuthorizeHandler() {
        @Override
        public void onAuthorize(Platform platform) {
            // The value starts as QQ, so a platform whose name matches none of the three checks is
            // sent as QQ.
            App.PlatformID platformID = App.PlatformID.QQ;
            if (platform.getName().equals(QQ.NAME)) {
                platformID = App.PlatformID.QQ;
            } else if (platform.getName().equals(SinaWeibo.NAME)) {
                platformID = App.PlatformID.SINA_WEIBO;
            } else if (platform.getName().equals(Wechat.NAME)) {
                platformID = App.PlatformID.WECHAT;
            }
            PlatformDb data = platform.getDb();
            // The presenter receives the enum's ordinal, so reordering App.PlatformID changes the
            // number sent for each platform.
            presenter.snsLogin(platformID.ordinal(), data.getUserId(), data.getUserName(), data.getUserIcon());
        }

        @Override
        public void onError(String hint) {
            // An authorization failure only shows the hint, and no login request is made.
            showToast(hint);
        }
    };
}

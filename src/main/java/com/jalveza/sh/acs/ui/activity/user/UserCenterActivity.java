/*
 * Builds the personal centre menu: a title bar with a back arrow, a header that switches between a
 * login row and the current user's name and avatar, and rows that open the other user screens.
 * initView looks up the views and fills in the cache size and version text once. setListener sends
 * each clickable row to the single onClick switch. onResume reads App.getLoggedInUser() again on
 * every return, so a login or logout done on another screen shows at once. The service-mail action
 * sheet is built on the first tap and kept in a field for later taps.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.AppInfo;
import com.jalveza.sh.acs.common.utils.AppInfoUtils;
import com.jalveza.sh.acs.common.utils.GlideCacheUtil;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.widget.dialog.ActionSheetDialog;

/**
 * Personal centre screen. The header shows either the login row or the logged-in row, depending on
 * whether App.getLoggedInUser() returns a user, and each row tap opens its own screen.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView  tv_title;
    private ImageView iv_user;// 用户头像
    private TextView  tv_user_name;// 用户名称
    private RelativeLayout rl_login;// 用户未登录时
    private RelativeLayout rl_is_login;// 已登录时
    private LinearLayout   ll_reserve;// 提醒(预留)
    private RelativeLayout rl_order; // 我的订单
    private RelativeLayout rl_collection;// 我的收藏
    private RelativeLayout rl_service_phone;// 客服邮箱
    private RelativeLayout rl_feedback;// 反馈
    private RelativeLayout rl_user_clause;// 用户服务条款
    private RelativeLayout rl_wipe_cache;// 清除缓存
    private TextView       tv_cache_size;// 缓存大小
    private RelativeLayout rl_about_us;// 关于我们
    private RelativeLayout rl_service_point;// 服务网点


    private TextView tv_version_number;// 版本号

    /**
     * Built on the first service-mail tap and reused afterwards, so its sheet label keeps the
     * address that AppInfo.service_mail held when it was built.
     */
    private ActionSheetDialog dialog;// 客服邮箱dialog
    /**
     * Custom toolbar content; the back arrow and title are looked up through this view, not
     * through the activity layout.
     */
    private View titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView reads iv_back and tv_title from titleView, so the title layout is inflated
        // before super.onCreate and only attached to the toolbar afterwards.
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();
        iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
        tv_title = (TextView) titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_my);

        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        rl_is_login = (RelativeLayout) findViewById(R.id.rl_is_login);

        iv_user = (ImageView) findViewById(R.id.iv_user);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        ll_reserve = (LinearLayout) findViewById(R.id.ll_reserve);
        rl_order = (RelativeLayout) findViewById(R.id.rl_order);
        rl_collection = (RelativeLayout) findViewById(R.id.rl_collection);
        rl_service_phone = (RelativeLayout) findViewById(R.id.rl_service_phone);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_user_clause = (RelativeLayout) findViewById(R.id.rl_user_clause);
        rl_wipe_cache = (RelativeLayout) findViewById(R.id.rl_wipe_cache);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_service_point = (RelativeLayout) findViewById(R.id.rl_service_point);

        tv_version_number = (TextView) findViewById(R.id.tv_version_number);


        // The cache size is read only once, here; clearing the cache later writes the label
        // directly instead of reading the size again.
        tv_cache_size.setText(GlideCacheUtil.getInstance().getCacheSize(mContext));
        // append keeps whatever text the layout already holds and adds a new line made of "version
        // " plus the app's version name.
        tv_version_number.append("\nversion " + AppInfoUtils.getAppVersionName(mContext));
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        rl_is_login.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_service_phone.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_user_clause.setOnClickListener(this);
        rl_wipe_cache.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_service_point.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, not cached, so that when UserDetailActivity clears the user
        // and finishes, this screen switches back to the login row.
        UserEntity user = App.getLoggedInUser();
        if (user != null) {
            rl_login.setVisibility(View.GONE);
            rl_is_login.setVisibility(View.VISIBLE);

            // The reserve strip is shown only while a user is logged in.
            ll_reserve.setVisibility(View.VISIBLE);
            tv_user_name.setText(user.getUserNicename());
            Glide.with(mContext)
                    .load(user.getUserFaces())
                    .placeholder(R.mipmap.icon_user_round_default)
                    .into(iv_user);
        } else {
            rl_login.setVisibility(View.VISIBLE);
            // Clears the name and resets the avatar so a previous user's data does not stay on
            // screen after logout.
            tv_user_name.setText("");
            iv_user.setImageResource(R.mipmap.icon_user_round_default);

            rl_is_login.setVisibility(View.GONE);
            ll_reserve.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-down exit animation to every call to finish, including the one from
        // the back arrow.
        overridePendingTransition(0, R.anim.activity_up_down_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.rl_login: //去登录
                startActivity(new Intent(mContext, LoginRegActivity.class));
                // Each screen opened from this menu slides in from the right while this one holds
                // in place; the same pair follows every startActivity below.
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
            case R.id.rl_is_login: // 用户详情
                startActivity(new Intent(mContext, UserDetailActivity.class));
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
            case R.id.rl_order: // 我的订单
                // The orders row only shows a toast and opens no screen.
                showToast(R.string.coming_soon);
                break;
            case R.id.rl_collection: // 我的收藏
                // Collections need a logged-in user; without one the login screen opens instead,
                // and the collection screen is not opened after login.
                if (App.getLoggedInUser() == null) {
                    startActivity(new Intent(mContext, LoginRegActivity.class));
                    overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                    return;
                }

                startActivity(new Intent(mContext, CollectionActivity.class));
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
            case R.id.rl_service_phone: // 客服邮箱
                // 发送邮件
                if (TextUtils.isEmpty(AppInfo.service_mail)) {
                    showToast(R.string.user_service_mail_null);
                    return;
                }
                if (dialog == null) {
                    dialog = new ActionSheetDialog(mContext).builder();
                    dialog.setTitle(getResources().getString(R.string.user_call_service_mailbox)).setCanceledOnTouchOutside(true).setCancelable(true);
                    dialog.addSheetItem(AppInfo.service_mail, null, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The address in the URI is read when the item is tapped.
                            // ACTION_SENDTO with a mailto URI targets mail apps, and if none is
                            // installed the ActivityNotFoundException is caught and turned into a
                            // toast.
                            Uri uri = Uri.parse("mailto:" + AppInfo.service_mail);
                            Intent mailto = new Intent(Intent.ACTION_SENDTO, uri);
                            try {
                                startActivity(mailto);
                            } catch (ActivityNotFoundException e) {
                                showToast(R.string.user_service_mail_no_app);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // Later taps show the cached sheet again instead of building a new one.
                    dialog.show(true);
                }
                break;
            case R.id.rl_feedback: // 意见反馈
                startActivity(new Intent(mContext, FeedBackActivity.class));
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
            case R.id.rl_user_clause: // 用户服务条款
                startActivity(new Intent(mContext, UserAgreementActivity.class));
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
            case R.id.rl_wipe_cache: // 清除缓存
                // Clears the image cache, then sets the size label to a zero value directly.
                GlideCacheUtil.getInstance().clearImageAllCache(mContext);
                tv_cache_size.setText("0.0Byte");
                break;
            case R.id.rl_about_us: // 关于我们
                startActivity(new Intent(mContext, AboutUsActivity.class));
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
            case R.id.rl_service_point: // 服务网点
                startActivity(new Intent(mContext, ServicePointActivity.class));
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center;
    }
}

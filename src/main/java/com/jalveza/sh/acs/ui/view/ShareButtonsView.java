/*
 * A panel of share, save, like, comment and report buttons inflated into this LinearLayout.
 * Callers feed it content through setProductShareString or setArchivesShareString, which build the
 * text that share sends, plus an optional image URL; the like and save setters only change icons
 * and the like count. Every button starts with this view as its click listener, which handles four
 * ShareSDK platforms and toggles a SlideUpLinearLayout from view_temp. The save, like, comment and
 * report buttons do nothing until a caller replaces their listener. A share disables its button
 * until the App.ShareHandler result is posted back through handler and shown as a toast.
 */
package com.jalveza.sh.acs.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.AppInfo;
import com.jalveza.sh.acs.common.utils._Toast;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.ui.App;
import com.widget.linearlayout.SlideUpLinearLayout;

/**
 * 分享按钮组
 */

public class ShareButtonsView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "ShareButtonsView";

    /**
     * Created in init on the thread that constructs the view; that thread's Looper then runs the
     * share result toasts.
     */
    private Handler handler;

    private LinearLayout llShareWechat;
    private LinearLayout llShareWechatFriends;
    private LinearLayout llShareQQ;
    private LinearLayout llShareWeibo;

    private LinearLayout llSave;
    private ImageView ivSave;
    private RelativeLayout rlLike;
    private TextView tvLikeNumber;
    private View view_temp;
    private TextView tv_txtcollection;
    private ImageView ivLike;
    private TextView typeTextViewS1;

    private LinearLayout llComment;
    private LinearLayout llArelt;

    /**
     * Stays null until a content setter receives a non-null entity, and share refuses to run while
     * it is null.
     */
    private String shareString = null;
    /**
     * When this is null, share falls back to a fixed default logo URL.
     */
    private String shareImgeUrl = null;
    private SlideUpLinearLayout sull;

    private ProductEntity product;
    private ArchivesEntity archives;
    private LikeEntity likeEntity;

    public void setProductShareString(ProductEntity product) {
        this.product = product;
        if (product != null) {
            // Example: title 'Lamp' and price 99 give 'Lamp RMB99 ' followed by the
            // click_flare_buy string. A later setArchivesShareString call overwrites it.
            this.shareString = product.getProducttitle() + " RMB" + product.getProductprice() + " " + getResources().getString(R.string.click_flare_buy);
        }
    }

    public void setArchivesShareString(ArchivesEntity archives) {
        // A null archives clears the stored entity but keeps any earlier shareString.
        this.archives = archives;
        if (archives != null) {
            this.shareString = archives.getTitle();
        }
    }

    public void setShareImgeUrl(String shareImgeUrl) {
        this.shareImgeUrl = shareImgeUrl;
    }

    public void setLikeEntity(LikeEntity likeEntity) {
        this.likeEntity = likeEntity;
        // likeEntity is read without a null check, so it must be non-null; a total of 0 hides the
        // count instead of showing '0'.
        if (likeEntity.getTotal() != 0) {
            tvLikeNumber.setVisibility(VISIBLE);
            tvLikeNumber.setText(likeEntity.getTotal() + "");
        } else {
            tvLikeNumber.setVisibility(View.GONE);
        }
        // An isExists of 0 shows the unliked icon; any other value shows the liked one.
        if (likeEntity.getIsExists() == 0) {
            ivLike.setImageResource(R.mipmap.share_icon_like_un);
        } else {
            ivLike.setImageResource(R.mipmap.share_icon_like);
        }
    }

    public void setSaveState(Integer isExists) {
        // The Integer is unboxed for this comparison, so it must not be null; 0 selects the
        // unsaved icon.
        if (isExists == 0) {
            ivSave.setImageResource(R.mipmap.share_icon_save_un);
        } else {
            ivSave.setImageResource(R.mipmap.share_icon_save);
        }
    }

    public void setSlideUpLinearLayout(SlideUpLinearLayout sull) {
        this.sull = sull;
    }

    public ShareButtonsView(Context context) {
        this(context, null);
    }

    public ShareButtonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so init runs exactly once whichever constructor
        // creates the view.
        init();
    }

    public void init() {
        // Attaches view_share_buttons directly under this layout, so the findViewById calls below
        // search the inflated tree.
        LayoutInflater.from(getContext()).inflate(R.layout.view_share_buttons, this);
        handler = new Handler();

        view_temp = findViewById(R.id.view_temp);
        llShareWechat = findViewById(R.id.ll_share_wechat);
        llShareWechatFriends = findViewById(R.id.ll_share_wechat_friends);
        llShareQQ = findViewById(R.id.ll_share_qq);
        llShareWeibo = findViewById(R.id.ll_share_sina_weibo);

        llSave = findViewById(R.id.ll_save);
        ivSave = findViewById(R.id.iv_save);
        rlLike = findViewById(R.id.rl_like);
        tvLikeNumber = findViewById(R.id.tv_like_number);
        tv_txtcollection = findViewById(R.id.tv_txtcollection);
        typeTextViewS1 = findViewById(R.id.typeTextViewS1);
        ivLike = findViewById(R.id.iv_like);

        llComment = findViewById(R.id.ll_comment);
        llArelt = findViewById(R.id.ll_alert);

        // Each control first points at this view's onClick; the set...Listener methods below
        // replace that for save, like, report and comment.
        view_temp.setOnClickListener(this);

        llShareWechat.setOnClickListener(this);
        llShareWechatFriends.setOnClickListener(this);
        llShareQQ.setOnClickListener(this);
        llShareWeibo.setOnClickListener(this);
        llSave.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llArelt.setOnClickListener(this);
    }

    public void setSaveListener(View.OnClickListener listener) {
        // A view holds a single click listener, so this replaces onClick for the save button
        // rather than adding to it.
        llSave.setOnClickListener(listener);
    }

    public void setLikeListener(View.OnClickListener listener) {
        rlLike.setOnClickListener(listener);
    }

    public void setAreltListener(View.OnClickListener listener) {
        llArelt.setOnClickListener(listener);
    }

    public void setCommentListener(View.OnClickListener listener) {
        llComment.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_wechat:
                share(llShareWechat, ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.ll_share_wechat_friends:
                share(llShareWechatFriends, ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.ll_share_qq:
                share(llShareQQ, ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.ll_share_sina_weibo:
                share(llShareWeibo, ShareSDK.getPlatform(SinaWeibo.NAME));
                break;

            // These four cases do nothing here; those buttons respond only after a caller installs
            // its own listener.
            case R.id.ll_save://收藏
            case R.id.rl_like://点赞
            case R.id.ll_comment://评论
            case R.id.ll_alert://举报
                break;
            case R.id.view_temp://切换滑出面板
                // If no SlideUpLinearLayout has been set, tapping view_temp does nothing.
                if (sull != null) {
                    sull.toggle();
                }
                break;
        }
    }

    //进行分享
    private void share(final LinearLayout shareButton, Platform platform) {
        // With no text there is nothing to send, so a toast is shown and no platform is called.
        if (shareString == null) {
            _Toast.showToast(getContext(), R.string.err_need_share_item);
            return;
        }
        if (shareButton != null) {
            // Locks the tapped button so it cannot start a second share before the callback
            // re-enables it.
            shareButton.setClickable(false);
        }
        App.getInstance().sharePlatform(platform,
                AppInfo.shareURL,
                shareString, shareImgeUrl == null ? "http://www.shop.example/img/logo.png" : shareImgeUrl, new App.ShareHandler() {
                    @Override
                    public void callback(String platformName, final String msg, final CallbackType type) {
                        // Posting to handler runs the toast and the re-enable on the handler's
                        // thread, whatever thread the callback arrives on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (type == CallbackType.success) {
                                    _Toast.showToast(getContext(), R.string.err_share_success);
                                } else if (type == CallbackType.cancel) {
                                    _Toast.showToast(getContext(), R.string.err_share_cancel);
                                } else {
                                    // Any result other than success or cancel counts as a failure,
                                    // and msg is appended to the failure text.
                                    _Toast.showToast(getContext(), getResources().getString(R.string.err_share_failed) + msg);
                                }
                                // Runs for every outcome, so the button is unlocked after success,
                                // cancel and failure alike.
                                if (shareButton != null) {
                                    shareButton.setClickable(true);
                                }

                            }
                        });

                    }
                });
    }
}

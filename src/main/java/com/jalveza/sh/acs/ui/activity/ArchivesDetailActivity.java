/*
 * Shows one archive as a header (title, profile text, date, two images) above an HTML body
 * rendered in a WebView, with a slide-up panel of save, like, alert and comment actions. The
 * archive comes in one of two ways. If the intent carries an "ArchivesEntity" extra, it is shown
 * at once. Otherwise only the "ID" extra is sent to the presenter, and showResult later fills the
 * same views and stores archivesEntity. Every presenter call uses archivesEntity's id, or the
 * intent id while the entity is still null. Each action result toasts, closes the panel and, for
 * like and collect, asks the presenter for the new state.
 */
package com.jalveza.sh.acs.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.AppInfo;
import com.jalveza.sh.acs.common.utils.AppActivityManager;
import com.jalveza.sh.acs.common.utils.DateUtil;
import com.jalveza.sh.acs.common.utils.DensityUtil;
import com.jalveza.sh.acs.common.utils.ImgUtils;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.mvp.model.ArchivesDetailModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IArchivesDetailContract;
import com.jalveza.sh.acs.mvp.presenter.imple.ArchivesDetailPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.jalveza.sh.acs.ui.view.ShareButtonsView;
import com.widget.dialog.CustomDialogFragment;
import com.widget.linearlayout.SlideUpLinearLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArchivesDetailActivity extends BaseActivity<ArchivesDetailPresenter> implements IArchivesDetailContract.IArchivesDetailView, View.OnClickListener {

    private ImageView iv_back, iv_archives, iv_archives_photo, iv_more;
    private TextView tv_title, tv_archives_title, tv_archives_profiles, tv_archives_time;
    private Button btn_pdf;
    private SlideUpLinearLayout sull;
    private ShareButtonsView share_buttons_view;

    private ScrollView sv;
    private WebView wv;
    /**
     * Intent "ID" extra, or 0 when it is missing; it is used as the archive id only while
     * archivesEntity is null.
     */
    private int id;
    /**
     * Null until the intent supplies it or showResult stores the presenter's result; loadArchive
     * and the PDF button both need it to be non-null.
     */
    private ArchivesEntity archivesEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base toolbar is hidden; the back and share buttons come from this activity's own
        // layout (iv_back, iv_more).
        getToolBarX().hide();
    }

    @Override
    public void initView() {
        super.initView();
        // The presenter is created before anything else in initView, because the load and state
        // requests below go through it.
        presenter = new ArchivesDetailPresenter(new ArchivesDetailModel(), this);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        iv_more = findViewById(R.id.iv_more);
        iv_more.setImageResource(R.mipmap.icon_share_default);
        iv_more.setVisibility(View.VISIBLE);
        sv = findViewById(R.id.sv);

        wv = findViewById(R.id.wv);
        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        // This matches the meta charset that loadArchive injects and the encoding that it passes
        // to loadDataWithBaseURL.
        ws.setDefaultTextEncodingName("UTF-8");
        iv_archives = findViewById(R.id.iv_archives);
        iv_archives_photo = findViewById(R.id.iv_archives_photo);
        tv_archives_title = findViewById(R.id.tv_archives_title);
        tv_archives_profiles = findViewById(R.id.tv_archives_profiles);
        tv_archives_time = findViewById(R.id.tv_archives_time);
        btn_pdf = findViewById(R.id.btn_pdf);

        sull = findViewById(R.id.sull);
        share_buttons_view = findViewById(R.id.share_buttons_view);
        share_buttons_view.setSlideUpLinearLayout(sull);

        // With one column and no padding, the header image becomes a square as wide as the screen:
        // on a 1080 px wide screen, (1080 - 0) / 1 gives 1080 x 1080.
        setViewWH(1, 0, iv_archives);

        id = getIntent().getIntExtra("ID", 0);
        archivesEntity = (ArchivesEntity) getIntent().getSerializableExtra("ArchivesEntity");
        // If the intent already carries the entity, the network fetch is skipped; otherwise the
        // presenter loads it by id and the view is filled in showResult.
        if (archivesEntity != null) {
            tv_archives_title.setText(archivesEntity.getTitle());
            tv_archives_profiles.setText(archivesEntity.getProfiles());
            tv_archives_time.setText(DateUtil.getStringByFormat(archivesEntity.getAddTime(), DateUtil.dateFormatYMD));
            // thumbnail(0.1f) first shows a copy at a tenth of the target size, over the
            // placeholder, while the full image loads.
            Glide.with(mContext).load(archivesEntity.getMaxPhoto()).placeholder(R.mipmap.icon_default).thumbnail(0.1f).into(iv_archives);
            Glide.with(mContext).load(archivesEntity.getDesignFace()).placeholder(R.mipmap.icon_default).thumbnail(0.1f).into(iv_archives_photo);

            share_buttons_view.setArchivesShareString(archivesEntity);
            share_buttons_view.setShareImgeUrl(archivesEntity.getMaxPhoto());

            // loadArchive reads archivesEntity, so it is only called once the entity is set, here
            // or in showResult.
            loadArchive();
        } else {
            presenter.getArchivesDetail(id);
        }

        // Like and collect state are only requested for a logged-in user; with no user, the panel
        // keeps whatever state it has by default.
        if (App.getLoggedInUser() != null) {
            int accountId = App.getLoggedInUser().getId();
            presenter.getLikeState(accountId, archivesEntity == null ? id : archivesEntity.getId());
            presenter.isCollect(accountId, archivesEntity == null ? id : archivesEntity.getId());
        }

    }

    /**
     * Prepares the archive's HTML for the WebView. It removes the fixed sizes from images so that
     * the injected img max-width rule scales them to the view's width. It adds a style block with
     * an asset font and a meta charset, strips every span tag while keeping its text, and drops a
     * br that directly closes a paragraph.
     */
    public void loadArchive() {
        Document document = Jsoup.parse(archivesEntity.getTextContent());

        // Jsoup normalises tag names to lower case, so "IMG" matches img elements however they are
        // written in the source.
        Elements elements = document.getElementsByTag("IMG");

        for (Element element : elements) {
            element.removeAttr("width");
            element.removeAttr("height");
            element.removeAttr("style");
        }
        document.head().append("<style type=\"text/css\">@font-face { font-family: \"STYuanti-SC-Light\";  src: url('fonts/Lantinghei_s.otf')format('truetype'); }html,body{ font-size: 18sp; font-family:STYuanti-SC-Light; line-height:20px; color:dimgray; padding-left:0px; padding-right:0px; margin-left:0px; margin-right:0px; } img{max-width:100%; } p{margin-left:0px; margin-right:0px; padding-left:0px;padding-right:0px; letter-spacing:0px; line-height:20px;}</style>");
        document.head().append("<meta charset=\"utf-8\">");
        // The pattern [^>]{0,} matches any attributes, so <span style="x">a</span> becomes just
        // "a". Three separate replacements cover the br spellings that have zero, one and two
        // spaces before the slash.
        String html = document.html().replaceAll("<span([^>]{0,})>", "").replaceAll("</span>","").
                replaceAll("<br/></p>","</p>").replaceAll("<br /></p>","</p>").replaceAll("<br  /></p>","</p>");

        // The asset base URL makes the relative font url 'fonts/Lantinghei_s.otf' resolve to a
        // file in the app's assets folder.
        wv.loadDataWithBaseURL ("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        btn_pdf.setOnClickListener(this);

        // These handlers read App.getLoggedInUser() without a null check. The panel that holds
        // them is toggled from iv_more only when a user is logged in. The archive id falls back to
        // the intent "ID" while the entity is still null.
        share_buttons_view.setSaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int accountId = App.getLoggedInUser().getId();
                presenter.addCollect(accountId, archivesEntity == null ? id : archivesEntity.getId());
            }
        });

        share_buttons_view.setLikeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int accountId = App.getLoggedInUser().getId();
                presenter.addLike(accountId, archivesEntity == null ? id : archivesEntity.getId());
            }
        });

        share_buttons_view.setAreltListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int accountId = App.getLoggedInUser().getId();
                presenter.addArelt(accountId, archivesEntity == null ? id : archivesEntity.getId());
            }
        });

        share_buttons_view.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen gets the same archive id as the other actions, and the panel
                // is toggled shut because its buttons are only reachable while it is open.
                Intent intent = new Intent(mContext, CommentListActivity.class);
                intent.putExtra("ID", archivesEntity == null ? id : archivesEntity.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                sull.toggle();
            }
        });
        wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Saving an image needs write-storage permission. Without it, the permission is
                // requested and false is returned, which leaves the long press unconsumed; the
                // user has to long-press again once the permission is granted.
                String[] mPermissionsArrays =new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!checkPermission(mPermissionsArrays)) {
                    requestPermission(mPermissionsArrays);
                    return false;
                }
                WebView wv = (WebView)v;
                // The hit test tells what was under the finger. For an image, getExtra holds its
                // URL; other hit types show no dialog, but the long press is still consumed by the
                // final return true.
                WebView.HitTestResult result = wv.getHitTestResult();
                final String picUrl = result.getExtra();

                if(result.getType()== WebView.HitTestResult.IMAGE_TYPE){
                    showCustomDialog(new CustomDialogFragment.OnDialogClickListener() {
                        @Override
                        public void onMoreClick() {

                        }

                        @Override
                        public void onSureClick() {
                            // The image is fetched again as a Bitmap through Glide on confirm,
                            // rather than taken from the WebView.
                            Glide.with(mContext).load(picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    String fileName = picUrl.substring( picUrl.lastIndexOf("/"), picUrl.length());
                                    String strFilePath = ImgUtils.saveBitmap(mContext, resource, fileName);

                                    // saveBitmap reports success through the path it returns; a
                                    // null or empty path shows the error toast.
                                    if(!TextUtils.isEmpty(strFilePath)){
                                        showToast(R.string.archives_detail_pic_hint_success);
                                    } else {
                                        showToast(R.string.archives_detail_pic_hint_error);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    showToast(R.string.archives_detail_pic_hint_error);
                                }
                            });
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }, new int[] { R.string.archives_detail_pic_dialog_title, R.string.archives_detail_pic_dialog_content, R.string.archives_detail_pic_dialog_sure, R.string.archives_detail_pic_dialog_cancel, 0 });
                }
                return true;
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish so that it applies to this activity's
        // closing transition.
        overridePendingTransition(0,R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pdf:
                    AppInfo.initCacheDir();
                    // The PDF is known only once the entity is here; until then the tap does nothing.
                    if (archivesEntity == null) {
                        break;
                    }
                    // With the permission, PdfActivity gets the entity's PDF url and name; without
                    // it, this tap only requests the permission and does not open the PDF.
                    if (checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        Intent intent = new Intent(mContext, PdfActivity.class);
                        intent.putExtra(PdfActivity.PDF_URL, archivesEntity.getPdfurl());
                        intent.putExtra(PdfActivity.PDF_NAME, archivesEntity.getPdfname());
                        startActivity(intent);
                    } else {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }

                break;
            case R.id.iv_back:
                // When MainActivity is not in AppActivityManager's list, it is started first and
                // this screen goes back one second later, so closing the detail leaves the main
                // screen behind it.
                if (! AppActivityManager.getInstance().isExist(MainActivity.class)) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    iv_back.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 1000);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.iv_more:
                // The share panel is only opened for a logged-in user, which the panel's own click
                // handlers rely on.
                if (App.getLoggedInUser() == null) {
                    showToast(R.string.login_un_login);
                    return;
                }
                sull.toggle();
                break;
            default:
                showToast("未知操作");
                break;
        }
    }

    @Override
    public void showNoData() {

    }

    /*设置控件的宽度和高度
     * columnNum --> 一行显示2个item, columnNum写2,一行3个: columnNum写3
     * paddingDp --> item 距离左右两边的间距 , 不需要间距就写0
     * view -->这个view是你需要改变宽和高的控件的实例
     * */
    public void setViewWH(int columnNum, int paddingDp, View view) {
        // Integer division rounds down. On a 1080 px screen at density 3 with 16 dp padding (48
        // px) and 2 columns, (1080 - 96) / 2 gives 492 px. The view must already have
        // LayoutParams, which a view inflated from a layout has.
        int width;
        int height;
        // 需要设置一列的宽度
        int itemWidth = (DensityUtil.screenWidth - DensityUtil.dip2px(view.getContext(), paddingDp) * 2) / columnNum;

        // 正方形
        width = itemWidth;
        height = itemWidth;

        // 拿到item的LayoutParams
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This does the same as the iv_back branch for the hardware back key; returning true
        // consumes the key so that the default back action does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && !AppActivityManager.getInstance().isExist(MainActivity.class)){
            startActivity(new Intent(mContext, MainActivity.class));
            iv_back.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 1000);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_archives_detail;
    }

    @Override
    public void showResult(ArchivesEntity entity) {
        // The entity is stored first, so that loadArchive and the later action handlers use its id
        // instead of the intent id.
        archivesEntity = entity;
        tv_archives_title.setText(entity.getTitle());
        tv_archives_profiles.setText(entity.getProfiles());
        tv_archives_time.setText(DateUtil.getStringByFormat(entity.getAddTime(), DateUtil.dateFormatYMD));
        Glide.with(mContext).load(entity.getMaxPhoto()).placeholder(R.mipmap.icon_default).thumbnail(0.1f).into(iv_archives);
        Glide.with(mContext).load(entity.getDesignFace()).placeholder(R.mipmap.icon_default).thumbnail(0.1f).into(iv_archives_photo);

        share_buttons_view.setArchivesShareString(entity);
        share_buttons_view.setShareImgeUrl(entity.getMaxPhoto());

        loadArchive();
    }

    @Override
    public void showCollectStateResult(int state) {
        // The panel shows the collect state that the presenter reports, both at startup and after
        // each collect action.
        share_buttons_view.setSaveState(state);
    }

    @Override
    public void showLikeStateResult(LikeEntity entity) {
        share_buttons_view.setLikeEntity(entity);
    }

    /**
     * After a like, the panel is closed if it is open and the like state is requested again, so
     * that the panel shows the state returned by the presenter.
     */
    @Override
    public void showLikeResult(ShareViewEntity entity) {
        showToast(entity.getMessage());
        if (sull.isOpend()) {
            sull.toggle();
        }

        if (App.getLoggedInUser() != null) {
            int accountId = App.getLoggedInUser().getId();
            presenter.getLikeState(accountId, archivesEntity == null ? id : archivesEntity.getId());
        }
    }

    /**
     * Does the same as showLikeResult for collecting: toast, close the panel, then request the
     * collect state again.
     */
    @Override
    public void showCollectResult(ShareViewEntity entity) {
        showToast(entity.getMessage());
        if (sull.isOpend()) {
            sull.toggle();
        }

        if (App.getLoggedInUser() != null) {
            int accountId = App.getLoggedInUser().getId();
            presenter.isCollect(accountId, archivesEntity == null ? id : archivesEntity.getId());
        }
    }

    @Override
    public void showAreltReuslt() {
        showToast(R.string.share_alert_success);
        if (sull.isOpend()) {
            sull.toggle();
        }
    }
}

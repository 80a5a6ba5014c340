/*
 * Shows a document as swipeable, zoomable page images, with a horizontal thumbnail strip in a
 * slide-up panel and a page picker dialog. initView creates the presenter and views, then asks the
 * presenter for the document detail; the presenter answers through showResult, which stores the
 * entity and runs loadData to fill the pager, thumbnails, page counter and picker list. The
 * pager's swipes, half-page taps, thumbnail taps and the picker all move the pager with
 * vp.setCurrentItem. onPageSelected then keeps the counter text, selectOptions and the thumbnail
 * scroll in step. Back handling closes the panel first, and if MainActivity is not running it
 * starts MainActivity and backs out after a one-second delay.
 */
package com.jalveza.sh.acs.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.adapter.PDFDetailListAdapter;
import com.jalveza.sh.acs.common.utils.AppActivityManager;
import com.jalveza.sh.acs.common.utils.DensityUtil;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.PDFDetailModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IPDFDetailContract;
import com.jalveza.sh.acs.mvp.presenter.imple.PDFDetailPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.mob.MobSDK;
import com.widget.linearlayout.SlideUpLinearLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PDFDetailActivity extends BaseActivity<PDFDetailPresenter> implements IPDFDetailContract.IPDFDetailView, View.OnClickListener {
    private ViewPager vp;
    /**
     * Page views of the pager indexed by position; its length is the page count that getCount
     * reports, and a slot is null while that page is not instantiated.
     */
    private ImageView[] imageViews;
    private List<String> images;


    private TextView tv_page;
    /**
     * Counter text as current/total, e.g. the third of ten pages shows "3/10".
     */
    private String format_page = "%d/%d";

    private SlideUpLinearLayout sull;
    private RecyclerView rv;
    private PDFDetailListAdapter adapter;

    private View view_temp;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_more;

    private PDFEntity pdfEntity;
    /**
     * Fallback document id from the "ID" extra, defaulting to 0; it is only sent to the presenter
     * when no PDFEntity extra was passed.
     */
    private int id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies its own bar with iv_back and iv_more, so the base toolbar is hidden.
        getToolBarX().hide();
    }

    @Override
    public void initView() {
        super.initView();
        // The presenter must exist before getPDFDetail is called at the end of this method.
        presenter = new PDFDetailPresenter(new PDFDetailModel(), this);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);

        iv_more = findViewById(R.id.iv_more);
        // iv_more is shown with a down-arrow icon and acts as the toggle for the thumbnail panel
        // in onClick.
        iv_more.setImageResource(R.mipmap.jiantou_xia_hei);
        iv_more.setPadding(0, 0, 0, 0);
        iv_more.setVisibility(View.VISIBLE);

        vp = findViewById(R.id.vp);
        tv_page = findViewById(R.id.tv_page);

        sull = findViewById(R.id.sull);
        view_temp = findViewById(R.id.view_temp);

        rv = findViewById(R.id.rv);
        adapter = new PDFDetailListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);


        id = getIntent().getIntExtra("ID", 0);
        pdfEntity = (PDFEntity) getIntent().getSerializableExtra("PDFEntity");
        // The serialized entity's id wins over the "ID" extra; the user id is sent as 0 when
        // nobody is logged in.
        if (null != pdfEntity) {
            UserEntity userEntity = App.getLoggedInUser();
            presenter.getPDFDetail(null != userEntity ? userEntity.getId() : 0, pdfEntity.getId());
        } else {
            UserEntity userEntity = App.getLoggedInUser();
            presenter.getPDFDetail(null != userEntity ? userEntity.getId() : 0, id);
        }


    }

    /**
     * Expects pdfEntity to be set and to carry its page image list; it is reached through
     * showResult once the presenter has loaded the detail.
     */
    public void loadData() {
        images = pdfEntity.getPdf_all_img();
        adapter.setData(images);
        adapter.notifyDataSetChanged();

        // Sizing the array to the image count fixes the pager's page count, since getCount returns
        // its length.
        imageViews = new ImageView[images.size()];
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final PhotoView photoView = new PhotoView(MobSDK.getContext());
                // The default icon stays until Glide delivers the bitmap in onResourceReady;
                // onLoadFailed sets nothing, so a failed page keeps the icon.
                photoView.setImageResource(R.mipmap.icon_default);
                photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Glide.with(MobSDK.getContext()).load(images.get(position)).asBitmap().placeholder(R.mipmap.icon_default).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        photoView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });

                // Tapping the left half goes to the previous page, the right half to the next
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        // x is the tap position as a fraction of the image width, so a tap at
                        // x=0.3 on the fourth page (pos 3) moves to pos 2, while the bounds checks
                        // stop at the first and last page.
                        int pos = vp.getCurrentItem();
                        if (x < 0.5) {
                            if (pos > 0) {
                                vp.setCurrentItem(pos - 1);
                            }
                        } else {
                            if (pos < images.size() - 1) {
                                vp.setCurrentItem(pos + 1);
                            }
                        }
                    }
                });


                container.addView(photoView);
                imageViews[position] = photoView;
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view and nulling its slot keeps imageViews holding only the pages
                // the pager currently keeps alive.
                container.removeView(imageViews[position]);
                imageViews[position] = null;
            }
        });

        // The pager opens on position 0, so the counter starts at 1 of N.
        tv_page.setText(String.format(format_page, 1, images.size()));

        // Fills pages with 1..N as the picker's options, so picker index i stands for page i+1.
        for (int i = 0; i < images.size(); i++) {
            pages.add(i + 1);
        }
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

        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // selectOptions holds the 1-based current page, which showPageSelect uses to
                // preselect the picker.
                selectOptions = position + 1;
                tv_page.setText(String.format(format_page, selectOptions, images.size()));

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                // Brings the selected page's thumbnail to the start of the strip with zero offset.
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
                linearLayoutManager.setStackFromEnd(false);
            }
        });

        view_temp.setOnClickListener(this);

        adapter.setOnItemClickListener(new PDFDetailListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A thumbnail tap animates the pager to that page and toggles the panel.
                vp.setCurrentItem(position, true);
                sull.toggle();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; this screen leaves with the left-to-right exit animation.
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.view_temp: {
                // Tapping view_temp only closes the panel and does nothing when it is already
                // closed.
                if (sull.isOpend()) {
                    sull.toggle();
                }
            }
            break;
            case R.id.iv_more: {
                sull.toggle();
            }
            break;
            case R.id.iv_back: {
                // When MainActivity is not in the activity stack it is started first, and
                // onBackPressed runs 1000 ms later so this screen closes after it.
                if (!AppActivityManager.getInstance().isExist(MainActivity.class)) {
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
            }
            break;
            default: {
                showToast("未知操作");
            }
        }
    }

    private List<Integer> pages = new ArrayList<>();
    private boolean isDown = false;
    private int selectOptions = 1;

    /**
     * Builds a bottom-anchored dialog picker over pages; choosing option index 4 reads
     * pages.get(4) = 5 and moves the pager to item 4.
     */
    public void showPageSelect() {
        Resources resource = MobSDK.getContext().getResources();

        OptionsPickerView opv = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                vp.setCurrentItem((pages.get(options1) - 1), true);
            }
        }).setCancelText(resource.getString(R.string.pdf_opv_cancel)).setSubmitText(resource.getString(R.string.pdf_opv_sure)).setContentTextSize(18).setTitleSize(20).setTitleText(resource.getString(R.string.pdf_opv_title)).setOutSideCancelable(true).setTitleBgColor(ContextCompat.getColor(MobSDK.getContext(), R.color.font_black)).setTitleColor(ContextCompat.getColor(MobSDK.getContext(), R.color.font_white)).setSubmitColor(ContextCompat.getColor(MobSDK.getContext(), R.color.font_white)).setCancelColor(ContextCompat.getColor(MobSDK.getContext(), R.color.font_white)).isDialog(true).build();

        Dialog mDialog = opv.getDialog();
        if (mDialog != null) {
            // Pins the picker's container to the bottom at full width with no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;

            opv.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (dialogWindow != null) {
                // The slide animation and bottom gravity apply to the dialog's window, so the
                // picker rises from the bottom edge.
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }

        opv.setPicker(this.pages);
        // selectOptions is 1-based while picker indexes are 0-based, hence the minus one.
        opv.setSelectOptions(selectOptions - 1);
        opv.show();
    }

    /**
     * Sets the view to a square whose side is the screen width minus whiteSpace dp on each side,
     * split into num parts: with a width of 1080 px, 30 px per side and num 3, the side is (1080 -
     * 60) / 3 = 340 px, rounded down by integer division.
     */
    public void setViewWH(int num, int whiteSpace, View view) {
        int wh = (DensityUtil.screenWidth - DensityUtil.dip2px(view.getContext(), whiteSpace) * 2) / num;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = wh;
        params.height = wh;
        view.setLayoutParams(params);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open panel and consumes the key; otherwise it follows the same
        // MainActivity check as iv_back, and the default handling runs only when MainActivity
        // already exists.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sull.isOpend()) {
                sull.toggle();
                return true;
            } else {
                if (!AppActivityManager.getInstance().isExist(MainActivity.class)) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    iv_back.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 1000);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showNoData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_detail;
    }

    @Override
    public void showResult(PDFEntity pdf) {
        // Presenter callback with the loaded document; replacing pdfEntity before loadData is what
        // gives loadData its image list.
        this.pdfEntity = pdf;
        loadData();
    }


    @Override
    public void showLikeResult(ShareViewEntity entity) {
        showToast(entity.getMessage());
        if (sull.isOpend()) {
            sull.toggle();
        }
        if (null != App.getLoggedInUser()) {
            int userId = App.getLoggedInUser().getId();
            presenter.getLikeState(userId, pdfEntity.getId());
        }
    }

    @Override
    public void showCollectResult(ShareViewEntity entity) {
        showToast(entity.getMessage());
        if (sull.isOpend()) {
            sull.toggle();
        }
        if (null != App.getLoggedInUser()) {
            int userId = App.getLoggedInUser().getId();
            presenter.isCollect(userId, pdfEntity.getId());
        }
    }

    @Override
    public void showAreltReuslt() {
        showToast(R.string.share_alert_success);
        if (sull.isOpend()) {
            sull.toggle();
        }
    }

    @Override
    public void showCollectStateResult(int state) {

    }

    @Override
    public void showLikeStateResult(LikeEntity entity) {

    }
}

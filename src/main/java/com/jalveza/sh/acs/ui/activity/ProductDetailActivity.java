/*
 * Shows one product passed in the "ProductEntity" intent extra: its title, its price formatted
 * with DF_DP2, a square image slider built from its picture list, and its HTML description in a
 * WebView. initView creates the presenter, fills the views and, when a user is logged in, asks the
 * presenter for the like and collect state. Those answers come back through the show* callbacks,
 * which pass them to share_buttons_view. The share panel sull is opened from iv_more, and its
 * save, like and alert buttons call the presenter. Their result callbacks close the panel and
 * fetch the state again.
 */
package com.jalveza.sh.acs.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.AppInfo;
import com.jalveza.sh.acs.common.utils.DensityUtil;
import com.jalveza.sh.acs.common.utils.NumberFormatUtils;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.mvp.model.ProductDetailModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IProductDetailContract;
import com.jalveza.sh.acs.mvp.presenter.imple.ProductDetailPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.jalveza.sh.acs.ui.view.ShareButtonsView;
import com.jalveza.sh.acs.ui.view.slider.ImageSliderView;
import com.widget.linearlayout.SlideUpLinearLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ProductDetailActivity extends BaseActivity<ProductDetailPresenter> implements IProductDetailContract.IProductDetailView,View.OnClickListener{

    private ImageView iv_back,iv_more;
    private Button btn_go_buy,btn_pdf;
    private TextView tv_title,tv_product_name,tv_product_content,tv_product_price;
    private SliderLayout sl;
    private WebView wv;
    private SlideUpLinearLayout sull;
    private ShareButtonsView share_buttons_view;


    private ProductEntity productEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has its own back button and share icon, so the base toolbar is hidden.
        getToolBarX().hide();
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new ProductDetailPresenter(new ProductDetailModel(),this);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);

        iv_more = findViewById(R.id.iv_more);
        // iv_more is reused as the share button; onClick toggles the share panel with it.
        iv_more.setImageResource(R.mipmap.icon_share_default);
        iv_more.setVisibility(View.VISIBLE);
        sl = findViewById(R.id.sl);
        wv = findViewById(R.id.wv);
        WebSettings settings = wv.getSettings();
        // JavaScript is switched on for the product description HTML that loadProduct renders.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_content = findViewById(R.id.tv_product_content);
        tv_product_price = findViewById(R.id.tv_product_price);
        btn_go_buy = findViewById(R.id.btn_go_buy);
        btn_pdf = findViewById(R.id.btn_pdf);

        sull = findViewById(R.id.sull);
        share_buttons_view = findViewById(R.id.share_buttons_view);
        share_buttons_view.setSlideUpLinearLayout(sull);
        // Column count 1 and padding 0 make the slider a square as wide as the screen, for example
        // 1080 x 1080 px on a 1080 px screen.
        setViewWH(1,0,sl);
        productEntity = (ProductEntity) getIntent().getSerializableExtra("ProductEntity");
        // Without the extra the method returns early, so no view is filled and no like or collect
        // request is sent.
        if(productEntity == null){
            showToast("null");
            return;
        }
        tv_product_name.setText(productEntity.getProducttitle());
        tv_product_price.setText(NumberFormatUtils.formatNumber(productEntity.getProductprice(),NumberFormatUtils.DF_DP2));
        share_buttons_view.setProductShareString(productEntity);
        // The first picture becomes the share image; an empty list passes the literal "temp"
        // instead.
        share_buttons_view.setShareImgeUrl(productEntity.getPicList().size() == 0? "temp" : productEntity.getPicList().get(0));
        for (String url:productEntity.getPicList() ) {
            ImageSliderView sliderView= new ImageSliderView(mContext);
            sliderView.image(url);
            // Tapping any slide restarts the slider's automatic cycling.
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    sl.startAutoCycle();
                }
            });
            sl.addSlider(sliderView);
        }
        sl.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sl.setPresetTransformer(0);
        // Sets the slider's cycle duration to 3000 ms.
        sl.setDuration(3000);
        loadProduct();
        // Like and collect state are tied to a user id, so they are fetched only when someone is
        // logged in.
        if(App.getLoggedInUser() != null){
            presenter.getLikeState(App.getLoggedInUser().getId(),productEntity.getId());
            presenter.isCollect(App.getLoggedInUser().getId(),productEntity.getId());
        }
    }

    /**
     * Parses the product's HTML description with Jsoup, restyles it and loads it into wv.
     */
    public void loadProduct(){
        Document doc = Jsoup.parse(productEntity.getProductprofiles());
        Elements imgs = doc.getElementsByTag("IMG");
        // Fixed width, height and style attributes are removed from every image so the
        // max-width:100% rule below can shrink images to the WebView width.
        for (Element e:imgs ) {
            e.removeAttr("width");
            e.removeAttr("height");
            e.removeAttr("style");
        }
        doc.head().append("<style type=\"text/css\">" +
                "@font-face " +
                "{ font-family: \"STYuanti-SC-Light\";" +
                "  src: url('fonts/Lantinghei_s.otf')format('truetype'); }" +
                "html,body{ font-size: 18sp; font-family:STYuanti-SC-Light; line-height:20px; color:dimgray; padding-left:0px; padding-right:0px; margin-left:0px; margin-right:0px; }" +
                " img{max-width:100%;" +
                " }" +
                " p{margin-left:0px; margin-right:0px; padding-left:0px;padding-right:0px; letter-spacing:0px; line-height:24px;}" +
                "</style>");
        doc.head().append("<meta charset=\"utf-8\">");
        // The base URL is the assets folder, so the relative font url 'fonts/Lantinghei_s.otf' in
        // the injected style is resolved inside the app's assets.
        wv.loadDataWithBaseURL("file:///android_asset/",doc.html(),"text/html","utf-8",null);//解决乱码
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        // The save, like and alert handlers read App.getLoggedInUser() without a null check.
        // iv_more only opens the panel for a logged-in user.
        share_buttons_view.setSaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addCollect(App.getLoggedInUser().getId(),productEntity.getId());
            }
        });
        share_buttons_view.setLikeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addLike(App.getLoggedInUser().getId(),productEntity.getId());
            }
        });
        share_buttons_view.setAreltListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addArelt(App.getLoggedInUser().getId(),productEntity.getId());
            }
        });
        share_buttons_view.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment list for this product, passing its id as "ID", then toggles
                // the share panel closed.
                Intent it = new Intent(mContext,CommentListActivity.class);
                it.putExtra("ID",productEntity.getId());
                startActivity(it);
                overridePendingTransition(R.anim.activity_right_left_in,R.anim.hold);
                sull.toggle();
            }
        });
        btn_go_buy.setOnClickListener(this);
        btn_pdf.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish, so it runs for every way this screen
        // closes, including the back button.
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_go_buy:
                // A product without a source URL makes the buy button do nothing.
                if(TextUtils.isEmpty(productEntity.getSourceurl())){
                    break;
                }
                // If the package named here is installed, the URL is sent to that app directly. If
                // that launch throws, the code falls back to a plain ACTION_VIEW intent that any
                // handler can take. When the package is not installed, the same plain intent is
                // used.
                boolean isTb = App.isAppInstalled("com.taobao.taobao",mContext);
                if(isTb){
                    try {
                        Intent tbIt = new Intent();
                        tbIt.setAction(Intent.ACTION_VIEW);
                        tbIt.setData(Uri.parse(productEntity.getSourceurl()));
                        tbIt.setPackage("com.taobao.taobao");
                        mContext.startActivity(tbIt);
                    }catch (Exception e){
                        Uri tbUri = Uri.parse(productEntity.getSourceurl());
                        Intent tbItNew = new Intent(Intent.ACTION_VIEW, tbUri);
                        startActivity(tbItNew);
                    }
                }else{
                    Uri tbUri = Uri.parse(productEntity.getSourceurl());
                    Intent tbItNew = new Intent(Intent.ACTION_VIEW, tbUri);
                    startActivity(tbItNew);
                }
                break;
            case R.id.btn_pdf:
                // The PDF button prepares the cache directory and requests storage write
                // permission when it is missing; nothing more happens here.
                AppInfo.initCacheDir();
                if(!checkPermission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})){
                    requestPermission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                break;
            case R.id.iv_more:
                // The share panel acts for a user, so a guest gets the not-logged-in toast and the
                // panel stays shut.
                if(App.getLoggedInUser() == null){
                    showToast(R.string.login_un_login);
                    return;
                }
                sull.toggle();
                break;
            default:
                // Any other view id wired to this listener gets a generic toast.
                showToast("未知操作");
                break;
        }
    }

    /**
     * Sets v to a square with side (screen width - 2 * paddingDp dp in px) / columnNum. Example: a
     * 1080 px screen, paddingDp 10 at density 3 (30 px) and columnNum 2 give (1080 - 60) / 2 =
     * 510 px. columnNum 0 throws ArithmeticException.
     */
    public void setViewWH(int columnNum, int paddingDp, View v) {
        int width = (DensityUtil.screenWidth - DensityUtil.dip2px(v.getContext(), paddingDp) * 2) / columnNum;
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        params.height = width;
        v.setLayoutParams(params);
    }

    @Override
    public void showCollectStateResult(int result) {
        // The integer from the presenter is handed unchanged to the share view as its save state.
        share_buttons_view.setSaveState(result);
    }


    @Override
    public void showLikeStateResult(LikeEntity likeEntity) {
        share_buttons_view.setLikeEntity(likeEntity);
    }

    /**
     * Shows the server's message, closes the panel if it is open, and fetches the like state again
     * so the like button matches the new state.
     */
    @Override
    public void showLikeResult(ShareViewEntity result) {
        showToast(result.getMessage());
        if(sull.isOpend()){
            sull.toggle();
        }
        if (App.getLoggedInUser() != null) {
            int uid = App.getLoggedInUser().getId();
            presenter.getLikeState(uid,productEntity.getId());
        }
    }

    /**
     * Mirrors showLikeResult for collecting: it shows the message, closes the panel, then calls
     * isCollect again to refresh the save state.
     */
    @Override
    public void showCollectResult(ShareViewEntity result) {
        showToast(result.getMessage());
        if(sull.isOpend()){
            sull.toggle();
        }
        if (App.getLoggedInUser() != null) {
            int uid = App.getLoggedInUser().getId();
            presenter.isCollect(uid,productEntity.getId());
        }
    }

    /**
     * An alert result only shows a fixed success toast and closes the panel; no state is fetched
     * again.
     */
    @Override
    public void showAreltReuslt() {
        showToast(R.string.share_alert_success);
        if(sull.isOpend()){
            sull.toggle();
        }
    }
}

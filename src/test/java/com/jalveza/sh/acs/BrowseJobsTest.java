/*
 * Walks the browsing screens against the test server: the tab ad and FullAdActivity's countdown,
 * the archive list on the first tab with paging, the magazine list and PDF pager, the archive
 * detail, keyword search, and the product list with its buy button. fragmentList finds a list
 * inside the fragment of a given class once that fragment has a view. holder scrolls a
 * RecyclerView and returns the holder bound at a position. A click is checked through the intent
 * nextStarted returns. That intent is then launched, so each screen gets exactly what the screen
 * before it built. idleFor advances the main looper's clock for timed work such as the countdown
 * and pager scrolls.
 */
package com.jalveza.sh.acs;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.ui.activity.ArchivesDetailActivity;
import com.jalveza.sh.acs.ui.activity.FullAdActivity;
import com.jalveza.sh.acs.ui.activity.MainActivity;
import com.jalveza.sh.acs.ui.activity.PDFDetailActivity;
import com.jalveza.sh.acs.ui.activity.ProductDetailActivity;
import com.jalveza.sh.acs.ui.activity.SearchActivity;
import com.jalveza.sh.acs.ui.activity.SearchResultActivity;
import com.jalveza.sh.acs.ui.fragment.main.HuodongFragment;
import com.jalveza.sh.acs.ui.fragment.main.MagazineFragment;
import com.jalveza.sh.acs.ui.fragment.main.MoreProductFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseJobsTest extends ServerTestBase {


    /** Selecting a tab with an ad opens FullAdActivity; the countdown or the close icon leaves it. */
    @Test
    public void tabAdShowsCountdownAndCloses() {
        MainActivity main = launch(MainActivity.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The tab at index 2 has an ad on the test server. The intent carries the image URL under
        // the server's /files path and a TIME of 5.
        tabs.getTabAt(2).select();
        Intent ad = nextStarted(main);
        assertEquals(FullAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/ad1.png", ad.getStringExtra("PIC_URL"));
        assertEquals(5, ad.getIntExtra("TIME", 0));

        FullAdActivity full = launch(FullAdActivity.class, ad);
        final ImageView image = (ImageView) full.findViewById(R.id.iv_ad);
        // The ad has loaded once the ImageView holds a TransitionDrawable whose second layer is
        // Glide's bitmap drawable.
        waitFor(() -> image.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) image.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        TextView countDown = (TextView) full.findViewById(R.id.tv_count_down);
        // A tick may already have passed, so 4 or 5 is accepted. After 2 s it shows 2 or 3. After
        // 3 s more, 5 s in all, the activity finishes.
        assertTrue(countDown.getText().toString().matches("[45] 秒後關閉"));
        idleFor(2000);
        assertTrue(countDown.getText().toString().matches("[23] 秒後關閉"));
        assertFalse(full.isFinishing());
        idleFor(3000);
        assertTrue(full.isFinishing());

        FullAdActivity closed = launch(FullAdActivity.class, ad);
        // A second launch of the same intent checks that iv_more closes the ad at once.
        closed.findViewById(R.id.iv_more).performClick();
        assertTrue(closed.isFinishing());
    }

    /** The first tab lists 20 archives under the banner, pages on up to a short page, opens details and search. */
    @Test
    public void archiveListPagesAndOpensDetailAndSearch() throws Exception {
        final MainActivity main = launch(MainActivity.class, new Intent());
        final RecyclerView rv = fragmentList(main, HuodongFragment.class);
        // 22 rows: one banner row of view type 4, 20 archives, and a last row of type 3.
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        assertEquals(4, rv.getAdapter().getItemViewType(0));
        assertEquals(3, rv.getAdapter().getItemViewType(21));

        // Scrolling to the last row loads the next page; 26 = 22 + 4 means a short page of four
        // archives arrived.
        rv.scrollToPosition(21);
        waitFor(() -> rv.getAdapter().getItemCount() == 26);
        settle();
        // Toasts are cleared, so the check after scrolling to the end sees only what that scroll
        // caused. After the short page there is neither a product_no_more toast nor another load.
        ShadowToast.reset();
        rv.scrollToPosition(25);
        settle();
        assertFalse(ShadowToast.showedToast(main.getString(R.string.product_no_more)));
        assertEquals(26, rv.getAdapter().getItemCount());

        rv.scrollToPosition(0);
        // The banner row at position 0 holds the search box.
        holder(rv, 0).itemView.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Row 1 is the first archive, passed on as a Serializable extra with id 201.
        holder(rv, 1).itemView.performClick();
        Intent detail = nextStarted(main);
        assertEquals(ArchivesDetailActivity.class.getName(), detail.getComponent().getClassName());
        ArchivesEntity entity = (ArchivesEntity) detail.getSerializableExtra("ArchivesEntity");
        assertEquals(201, entity.getId());
        assertEquals("Store event 1", entity.getTitle());
    }

    /** The magazine tab lists PDFs (a rebound row drops its old cover); the detail pages through the PDF's images. */
    @Test
    public void magazineOpensPdfPager() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(5).select();
        final RecyclerView rv = fragmentList(main, MagazineFragment.class);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        ImageView cover = holder(rv, 0).itemView.findViewById(R.id.iv_archives);
        // The cover counts as loaded when it is a BitmapDrawable not created from a resource id
        // (-1), unlike a resource placeholder.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && shadowOf(cover.getDrawable()).getCreatedFromResId() == -1);
        Drawable first = cover.getDrawable();
        // Rebinding holder 0 with position 1's data must replace the drawable, so no old cover is
        // left showing.
        rv.getAdapter().bindViewHolder(holder(rv, 0), 1);
        assertNotSame(first, cover.getDrawable());
        holder(rv, 2).itemView.performClick();
        Intent it = nextStarted(main);
        assertEquals(1003, ((PDFEntity) it.getSerializableExtra("PDFEntity")).getId());

        PDFDetailActivity pdf = launch(PDFDetailActivity.class, it);
        final TextView page = pdf.findViewById(R.id.tv_page);
        // The label is 1-based over the PDF's 4 images; the pager and the thumbnail list each hold
        // 4 items.
        waitFor(() -> "1/4".equals(page.getText().toString()));
        ViewPager vp = pdf.findViewById(R.id.vp);
        RecyclerView thumbs = pdf.findViewById(R.id.rv);
        assertEquals(4, vp.getAdapter().getCount());
        assertEquals(4, thumbs.getAdapter().getItemCount());

        pdf.findViewById(R.id.iv_more).performClick();
        // Thumbnail 2 moves the pager to index 2, shown as "3/4".
        holder(thumbs, 2).itemView.performClick();
        idleFor(1000);
        assertEquals(2, vp.getCurrentItem());
        assertEquals("3/4", page.getText().toString());

        View photo = null;
        // The page on screen is the child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) photo = vp.getChildAt(i);
        }
        long t = SystemClock.uptimeMillis();
        // A tap at three quarters of the width, in the vertical middle, with down and up 50 ms
        // apart, advances from index 2 to 3 ("4/4").
        float x = photo.getWidth() * 0.75f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(1000);
        assertEquals(3, vp.getCurrentItem());
        assertEquals("4/4", page.getText().toString());
    }

    /** The "ID" extra fetches the archive; title, profile, date and styled HTML are shown. */
    @Test
    public void archiveDetailShowsFetchedArchive() {
        final ArchivesDetailActivity detail = launch(ArchivesDetailActivity.class, new Intent().putExtra("ID", 101));
        final TextView title = detail.findViewById(R.id.tv_archives_title);
        waitFor(() -> "Titanium frame T1".equals(title.getText().toString()));
        assertEquals("A light titanium frame with flexible temples.",
                ((TextView) detail.findViewById(R.id.tv_archives_profiles)).getText().toString());
        // The expected date is formatted from the same millis with the default locale and time
        // zone, so it holds on any machine.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(1706745600000L)),
                ((TextView) detail.findViewById(R.id.tv_archives_time)).getText().toString());

        WebView wv = detail.findViewById(R.id.wv);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(wv).getLastLoadDataWithBaseURL();
        // HTML is loaded with the asset base URL. The image src is made absolute with the server's
        // base URL, and a CSS rule caps images at the view's width.
        assertEquals("file:///android_asset/", load.baseUrl);
        assertTrue(load.data.contains("The T1 frame weighs 12 g."));
        assertTrue(load.data.contains("<img src=\"" + server.baseUrl() + "/files/a1.png\">"));
        assertTrue(load.data.contains("img{max-width:100%; }"));
    }

    /** Keywords from the server open matching archives; an empty keyword toasts search_hint. */
    @Test
    public void searchKeywordListsMatchingArchives() {
        SearchActivity search = launch(SearchActivity.class, new Intent());
        final GridView gv = search.findViewById(R.id.gv);
        // Five keywords come from the server; the first is "titanium", sent on as the SearchKey
        // extra.
        waitFor(() -> gv.getAdapter().getCount() == 5);
        gv.performItemClick(null, 0, 0);
        Intent it = nextStarted(search);
        assertEquals(SearchResultActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("titanium", it.getStringExtra("SearchKey"));

        SearchResultActivity result = launch(SearchResultActivity.class, it);
        final RecyclerView rv = result.findViewById(R.id.rv);
        // Two results match: the archive title and the second row's text.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(texts(holder(rv, 0).itemView).contains("Titanium frame T1"));
        assertTrue(texts(holder(rv, 1).itemView).contains("Twenty years of titanium"));

        EditText et = search.findViewById(R.id.et_search);
        // A whitespace-only keyword counts as empty: it toasts search_hint and starts nothing.
        et.setText("  ");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** MoreProductFragment lists products under the banner; the detail shows them and buys. */
    @Test
    public void productListDetailAndBuy() {
        // A plain AppCompatActivity hosts the fragment alone. commitNow attaches it at once,
        // before fragmentList looks for it.
        AppCompatActivity host = launch(AppCompatActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreProductFragment()).commitNow();
        final RecyclerView rv = fragmentList(host, MoreProductFragment.class);
        // 5 rows are the type-4 banner plus 4 products; row 2 is product 2002.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals(4, rv.getAdapter().getItemViewType(0));
        holder(rv, 2).itemView.performClick();
        Intent it = nextStarted(host);
        assertEquals(2002, ((ProductEntity) it.getSerializableExtra("ProductEntity")).getId());

        ProductDetailActivity detail = launch(ProductDetailActivity.class, it);
        assertEquals("Sunglasses S3", ((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString());
        // The price is shown with two decimals.
        assertEquals("459.50", ((TextView) detail.findViewById(R.id.tv_product_price)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("Polarised, UV400."));

        detail.findViewById(R.id.btn_go_buy).performClick();
        Intent buy = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("https://shop.example/item/2002", buy.getDataString());
        // With the app at 525 not installed, the VIEW intent has no package; once it is installed,
        // the same click targets that package.
        assertNull(buy.getPackage());

        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        detail.findViewById(R.id.btn_go_buy).performClick();
        assertEquals("com.taobao.taobao", nextStarted(detail).getPackage());
    }

    /**
     * Advances the main looper's clock by the given time, running any delayed tasks that fall due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RecyclerView fragmentList(AppCompatActivity activity, final Class<? extends Fragment> type) {
        // One-element array so the lambda can hand back the fragment; each poll scans all
        // fragments and keeps the last match with a view.
        final Fragment[] f = new Fragment[1];
        waitFor(() -> {
            for (Fragment x : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(x) && x.getView() != null) f[0] = x;
            }
            return f[0] != null;
        });
        return f[0].getView().findViewById(R.id.rv);
    }

    /**
     * Scrolls first so the row gets laid out, since findViewHolderForAdapterPosition returns null
     * for a row not yet bound. The assignment inside the condition keeps the holder that ended the
     * wait.
     */
    private static RecyclerView.ViewHolder holder(final RecyclerView rv, final int position) {
        rv.scrollToPosition(position);
        final RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        waitFor(() -> (h[0] = rv.findViewHolderForAdapterPosition(position)) != null);
        return h[0];
    }
}

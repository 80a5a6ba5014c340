/*
 * Drives the archive and product detail screens, the comment list and the PDF viewer against the
 * test server from ServerTestBase, as a user would. Each test sets the current user with login,
 * launches a screen with an id or entity extra and waits until loaded data shows. It then clicks
 * views and checks toasts, drawable resource ids, started intents and the alerts the server has
 * recorded. The click helper clears Robolectric's toast record before each click, so every awaited
 * toast must come from that click. Alerts pile up within a test, so their indexes follow the order
 * of the report clicks.
 */
package com.jalveza.sh.acs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalveza.sh.acs.common.AppInfo;
import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.ArchivesDetailActivity;
import com.jalveza.sh.acs.ui.activity.CommentListActivity;
import com.jalveza.sh.acs.ui.activity.PdfActivity;
import com.jalveza.sh.acs.ui.activity.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailJobsTest extends ServerTestBase {

    /**
     * Reads texts from the app's string resources, so expectations follow the resources rather
     * than copies of their wording.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Turns the server's JSON for the given user into a UserEntity and makes it App's current
     * user. Only screens launched after the call are expected to act as that user; before the
     * first call the tests expect the not-logged-in toast.
     */
    private void login(int userId) {
        App.setUser(new Gson().fromJson(server.user(userId), UserEntity.class));
    }

    /**
     * Launches the archive screen with the id in the "ID" extra and returns once the title view
     * holds text, the sign that the archive's data has been bound. For ids the server doesn't
     * know, use missing instead, because the title never fills.
     */
    private ArchivesDetailActivity archive(int id) {
        final ArchivesDetailActivity a = launch(ArchivesDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArchivesDetailActivity.class).putExtra("ID", id));
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_archives_title)).length() > 0);
        return a;
    }

    /**
     * Looks the product up in the first page of the server's list (offset 0, 20 items), fetched
     * with a blocking call, and launches the product screen with the whole entity in the
     * "ProductEntity" extra. A product past the first 20 is not found and fails the test with an
     * AssertionError.
     */
    private ProductDetailActivity product(int id) throws Exception {
        List<ProductEntity> all = ServiceFactory.createService(server.restBaseUrl(), ACSService.class)
                .getProductList(0, 20).blockingFirst().data;
        for (ProductEntity p : all) {
            if (p.getId() == id) {
                return launch(ProductDetailActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("ProductEntity", p));
            }
        }
        throw new AssertionError("no product " + id);
    }

    /**
     * Clicks a view and waits for a toast with exactly the given text.
     */
    private static void click(Activity a, int id, String toast) {
        // Without this reset, a matching toast left over from an earlier step would satisfy the
        // wait before the click had any effect.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.showedToast(toast));
    }

    /**
     * Gives the resource id the ImageView's drawable was made from, read through its Robolectric
     * shadow, so icons can be compared with R.mipmap ids.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the like count text, or null whenever the count view is not VISIBLE; null therefore
     * stands for a hidden count, as after the last like is taken back.
     */
    private static String likes(Activity a) {
        TextView tv = a.findViewById(R.id.tv_like_number);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    /** Like, collect and report from the share panel of an archive and a product. */
    @Test
    public void likeCollectReport() throws Exception {
        // With no user logged in, the more button on either screen is expected to toast the
        // not-logged-in text.
        click(archive(101), R.id.iv_more, str(R.string.login_un_login));
        click(product(2001), R.id.iv_more, str(R.string.login_un_login));

        login(1);
        ArchivesDetailActivity a = archive(101);
        // User 1 opens archive 101 with one like that isn't theirs and the archive already
        // collected; the count and the save icon are waited for together before the like icon is
        // checked.
        waitFor(() -> "1".equals(likes(a)) && icon(a, R.id.iv_save) == R.mipmap.share_icon_save);
        assertEquals(R.mipmap.share_icon_like_un, icon(a, R.id.iv_like));
        // Opening the panel shows no toast, so a plain click is used here rather than click.
        a.findViewById(R.id.iv_more).performClick();
        // Liking adds this user to the count, so 1 becomes 2, and switches to the liked icon.
        click(a, R.id.rl_like, "Liked");
        waitFor(() -> "2".equals(likes(a)));
        assertEquals(R.mipmap.share_icon_like, icon(a, R.id.iv_like));
        // The archive was already collected, so the save row toggles it off.
        click(a, R.id.ll_save, "Removed from your collection");
        waitFor(() -> icon(a, R.id.iv_save) == R.mipmap.share_icon_save_un);
        // The report must reach the server: its first recorded alert carries user 1 and archive
        // 101 as keyValue.
        click(a, R.id.ll_alert, str(R.string.share_alert_success));
        JsonObject alert = server.alerts().get(0);
        assertEquals(1, alert.get("userId").getAsInt());
        assertEquals(101, alert.get("keyValue").getAsInt());

        // User 1 has already liked product 2001, so it opens with count 1 and the liked icon.
        ProductDetailActivity p = product(2001);
        waitFor(() -> "1".equals(likes(p)));
        assertEquals(R.mipmap.share_icon_like, icon(p, R.id.iv_like));
        p.findViewById(R.id.iv_more).performClick();
        // Taking the like back drops the count from 1 to 0, which hides the count view, so likes
        // returns null.
        click(p, R.id.rl_like, "Like taken back");
        waitFor(() -> likes(p) == null);
        assertEquals(R.mipmap.share_icon_like_un, icon(p, R.id.iv_like));
        // The product was not collected, so the same save row now adds it.
        click(p, R.id.ll_save, "Added to your collection");
        waitFor(() -> icon(p, R.id.iv_save) == R.mipmap.share_icon_save);
        click(p, R.id.ll_alert, str(R.string.share_alert_success));
        // Index 1, because the archive's report earlier in this test is alert 0.
        assertEquals(2001, server.alerts().get(1).get("keyValue").getAsInt());

        // On an archive the server doesn't know, each panel action still goes to the server with
        // id 999 and toasts the server's message for that id.
        ArchivesDetailActivity missing = missing();
        missing.findViewById(R.id.iv_more).performClick();
        click(missing, R.id.rl_like, "No item with id 999");
        click(missing, R.id.ll_save, "No item with id 999");
        click(missing, R.id.ll_alert, "No item with id 999");
    }

    /** An archive screen whose entity never arrives: its id is unknown to the server. */
    private ArchivesDetailActivity missing() {
        ArchivesDetailActivity a = launch(ArchivesDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArchivesDetailActivity.class).putExtra("ID", 999));
        waitFor(() -> ShadowToast.showedToast("No archive with id 999"));
        return a;
    }

    /** The share panel's comment row opens the item's comments; empty and sent comments. */
    @Test
    public void comments() throws Exception {
        login(2);
        ProductDetailActivity p = product(2001);
        p.findViewById(R.id.iv_more).performClick();
        // The comment row opens the comment list for the product, passing its id 2001 in the "ID"
        // extra.
        p.findViewById(R.id.ll_comment).performClick();
        assertEquals(2001, nextStarted(p).getIntExtra("ID", 0));

        ArchivesDetailActivity a = archive(101);
        a.findViewById(R.id.iv_more).performClick();
        a.findViewById(R.id.ll_comment).performClick();
        // The same row on an archive; this time the started intent's target class is checked and
        // the intent is launched.
        Intent it = nextStarted(a);
        assertEquals(CommentListActivity.class.getName(), it.getComponent().getClassName());
        final CommentListActivity c = launch(CommentListActivity.class, it);
        final RecyclerView rv = c.findViewById(R.id.rv);
        // Archive 101 starts with two comments on the server, one of them the text checked below.
        waitFor(() -> texts(rv).size() == 2);
        assertTrue(texts(rv).contains("Very light, I wear it all day."));

        // Committing with an empty field toasts comment_commit_null.
        click(c, R.id.btn_commit, str(R.string.comment_commit_null));
        ((EditText) c.findViewById(R.id.et_content)).setText("Fits well");
        // After a sent comment the list reloads to three items, with the new one first.
        click(c, R.id.btn_commit, str(R.string.comment_success));
        waitFor(() -> texts(rv).size() == 3);
        assertEquals("Fits well", texts(rv).get(0));
    }

    /** Comment paging: scrolling to the end of a full page of comments loads the next page, also after a failed try. */
    @Test
    public void commentsPageOnScroll() {
        // Posts 21 comments for item 2002 straight through the API, blocking on each, before the
        // list screen opens.
        ACSService service = ServiceFactory.createService(server.restBaseUrl(), ACSService.class);
        for (int i = 0; i < 21; i++) {
            service.addComment(ParamPost.build().put("userId", 1).put("reacArcId", 2002)
                    .put("content", "c" + i).getPostParams()).blockingFirst();
        }
        CommentListActivity c = launch(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("ID", 2002));
        final RecyclerView rv = c.findViewById(R.id.rv);
        // After the first load the adapter holds 21 items; the oldest comment, c0, is only looked
        // for after the next page has loaded.
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        ShadowToast.reset();
        // Pointing the "acs.server" property at a port with no server makes the page request, set
        // off by scrolling to the end, fail; the test expects that failure to show a toast.
        System.setProperty("acs.server", "http://127.0.0.1:1");
        rv.scrollToPosition(20);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Restores the test server, then scrolls back to the top and down again so the end is
        // reached a second time and the page is asked for again.
        System.setProperty("acs.server", server.baseUrl());
        rv.scrollToPosition(0);
        waitFor(() -> texts(rv).contains("c20"));
        rv.scrollToPosition(20);
        // The retried page brings in c0, the first comment posted, while the item count is again
        // 21.
        waitFor(() -> rv.getAdapter().getItemCount() == 21 && texts(rv).contains("c0"));
    }

    /** The four share rows share through the ShareSDK stand-in and toast success. */
    @Test
    public void share() {
        login(1);
        ArchivesDetailActivity a = archive(101);
        a.findViewById(R.id.iv_more).performClick();
        // Each of the four share rows must toast err_share_success and stay clickable, so a row
        // can be used again after sharing.
        for (int row : new int[]{R.id.ll_share_wechat, R.id.ll_share_wechat_friends, R.id.ll_share_qq, R.id.ll_share_sina_weibo}) {
            click(a, row, str(R.string.err_share_success));
            assertTrue(a.findViewById(row).isClickable());
        }
    }

    /** The PDF button asks for the storage permission, then shows the archive's PDF in PdfActivity. */
    @Test
    public void pdf() {
        ArchivesDetailActivity a = archive(101);
        // Without the storage permission the PDF button asks for WRITE_EXTERNAL_STORAGE instead of
        // opening anything.
        a.findViewById(R.id.btn_pdf).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same button starts PdfActivity with the archive's
        // PDF URL under PdfActivity.PDF_URL, and that activity loads the URL into its WebView.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.btn_pdf).performClick();
        Intent it = nextStarted(a);
        String url = server.baseUrl() + "/files/brochure.pdf";
        assertEquals(url, it.getStringExtra(PdfActivity.PDF_URL));
        PdfActivity pdf = launch(PdfActivity.class, it);
        assertEquals(url, shadowOf((WebView) pdf.findViewById(R.id.dWebView)).getLastLoadedUrl());

        ArchivesDetailActivity missing = missing();
        // Clearing started activities first means only what this click starts is seen; an archive
        // that never loaded is expected to start nothing.
        shadowOf(missing).clearNextStartedActivities();
        missing.findViewById(R.id.btn_pdf).performClick();
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    /** A long press on a picture of the archive's text and the dialog's sure button save it. */
    @Test
    public void savePicture() {
        // Granting the permission up front lets the save go through without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ArchivesDetailActivity a = archive(101);
        WebView wv = a.findViewById(R.id.wv);
        String picUrl = server.baseUrl() + "/files/a1.png";
        // The archive's text is put into the WebView with loadDataWithBaseURL and must contain the
        // picture's URL.
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains(picUrl));
        // Makes the WebView report an image under the touch, as a real long press on that picture
        // would, then calls its long-click listener directly; true means the press was consumed.
        shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picUrl));
        assertTrue(shadowOf(wv).getOnLongClickListener().onLongClick(wv));

        // The confirm dialog is found by its fragment tag "customDialog" once it has been shown.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("customDialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("customDialog");
        TextView sure = dialog.getDialog().findViewById(R.id.btn_sure);
        assertEquals(str(R.string.archives_detail_pic_dialog_sure), sure.getText().toString());
        ShadowToast.reset();
        sure.performClick();
        waitForToast(str(R.string.archives_detail_pic_hint_success));
        // The picture is saved in AppInfo.img_cache_dir under the last segment of its URL;
        // decoding the file and checking its width of 320 shows that real image bytes were
        // written.
        Bitmap saved = BitmapFactory.decodeFile(new File(AppInfo.img_cache_dir, "a1.png").getPath());
        assertEquals(320, saved.getWidth());
    }
}

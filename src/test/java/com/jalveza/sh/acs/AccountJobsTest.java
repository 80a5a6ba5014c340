/*
 * Robolectric tests of the account screens against the test server from ServerTestBase: the user
 * centre with its cache wipe and rows, registration with an SMS code, e-mail login, third-party
 * login for each platform, and password recovery. Each test drives the real views with
 * performClick, then checks the next started activity, the toasts and the user stored through
 * App.setUser. The helpers at the end find a page fragment of LoginRegActivity, poll for a stored
 * user and search a view tree for a text.
 */
package com.jalveza.sh.acs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalveza.sh.acs.common.AppInfo;
import com.jalveza.sh.acs.common.utils.GlideCacheUtil;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.MainActivity;
import com.jalveza.sh.acs.ui.activity.user.AboutUsActivity;
import com.jalveza.sh.acs.ui.activity.user.FeedBackActivity;
import com.jalveza.sh.acs.ui.activity.user.GetSmsCodeActivity;
import com.jalveza.sh.acs.ui.activity.user.LoginRegActivity;
import com.jalveza.sh.acs.ui.activity.user.ServicePointActivity;
import com.jalveza.sh.acs.ui.activity.user.UpdatePwdActivity;
import com.jalveza.sh.acs.ui.activity.user.UserAgreementActivity;
import com.jalveza.sh.acs.ui.activity.user.UserCenterActivity;
import com.jalveza.sh.acs.ui.activity.user.UserDetailActivity;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;
import com.jalveza.sh.acs.ui.fragment.user.LoginFragment;
import com.jalveza.sh.acs.ui.fragment.user.RegFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends ServerTestBase {


    /**
     * User centre logged out and logged in, its rows (the agreement and about-us pages from
     * the server), and iv_head in MainActivity opening it.
     */
    @Test
    public void userCentreShowsStateAndOpensRows() throws Exception {
        // A 2048-byte file in Glide's photo cache makes the shown size non-zero, so the wipe below
        // can be seen to bring it back to 0.0Byte.
        File cache = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img"))) {
            out.write(new byte[2048]);
        }
        UserCenterActivity a = launch(UserCenterActivity.class, new Intent());
        // The assertions expect a logged-out state here: the login row is shown and the collection
        // row leads to LoginRegActivity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_login).getVisibility());
        assertEquals(LoginRegActivity.class.getName(), clickAndNext(a, R.id.rl_collection));

        TextView size = (TextView) a.findViewById(R.id.tv_cache_size);
        assertNotEquals("0.0Byte", size.getText().toString());
        // The label must match what GlideCacheUtil computes for the same cache.
        assertEquals(GlideCacheUtil.getInstance().getCacheSize(a), size.getText().toString());
        a.findViewById(R.id.rl_wipe_cache).performClick();
        assertEquals("0.0Byte", size.getText().toString());
        assertEquals("0.0Byte", GlideCacheUtil.getInstance().getCacheSize(a));

        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        // The version label only has to end with versionName, so any prefix text is allowed.
        assertTrue(((TextView) a.findViewById(R.id.tv_version_number)).getText().toString().endsWith(version));

        a.findViewById(R.id.rl_service_phone).performClick();
        // The same dialog object is clicked again after the second tap on the service row, which
        // relies on the screen reusing the sheet it built.
        Dialog sheet = ShadowDialog.getLatestDialog();
        findText(sheet.getWindow().getDecorView(), AppInfo.service_mail).performClick();
        Intent mail = nextStarted(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + AppInfo.service_mail, mail.getDataString());
        // With checkActivities(true), starting an activity that nothing resolves fails, so the
        // second mail click has to show the no-app toast; it is switched off again so the later
        // clicks can start activities.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.rl_service_phone).performClick();
        findText(sheet.getWindow().getDecorView(), AppInfo.service_mail).performClick();
        waitForToast(a.getString(R.string.user_service_mail_no_app));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        assertEquals(FeedBackActivity.class.getName(), clickAndNext(a, R.id.rl_feedback));
        assertEquals(UserAgreementActivity.class.getName(), clickAndNext(a, R.id.rl_user_clause));
        assertEquals(AboutUsActivity.class.getName(), clickAndNext(a, R.id.rl_about_us));
        // Each static page must load a URL under the server's /user/ path, and the fetched HTML
        // must carry the page's title as an h1, so the server content is checked and not just the
        // URL.
        Class<?>[] pages = {UserAgreementActivity.class, AboutUsActivity.class};
        int[] titles = {R.string.title_agreement, R.string.title_about};
        for (int i = 0; i < pages.length; i++) {
            Activity page = launch(pages[i].asSubclass(Activity.class), new Intent());
            String url = shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.baseUrl() + "/user/"));
            String html = new String(fetch(url), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>" + page.getString(titles[i]) + "</h1>"));
        }
        assertEquals(ServicePointActivity.class.getName(), clickAndNext(a, R.id.rl_service_point));

        // Storing server user 1 as the logged-in user makes a newly launched user centre hide its
        // login row and show the user's name.
        App.setUser(new Gson().fromJson(server.user(1), UserEntity.class));
        UserCenterActivity in = launch(UserCenterActivity.class, new Intent());
        assertEquals(View.GONE, in.findViewById(R.id.rl_login).getVisibility());
        assertEquals("Demo", ((TextView) in.findViewById(R.id.tv_user_name)).getText().toString());

        MainActivity main = launch(MainActivity.class, new Intent());
        // The head icon in MainActivity opens the user centre.
        assertEquals(UserCenterActivity.class.getName(), clickAndNext(main, R.id.iv_head));
    }

    /** SMS code for a phone starts the countdown; registering logs in and opens UserDetailActivity. */
    @Test
    public void registerSendsSmsAndLogsIn() {
        LoginRegActivity a = launch(LoginRegActivity.class, new Intent());
        BaseFragment reg = page(a, RegFragment.class);
        ((EditText) reg.findViewById(R.id.et_phone)).setText("13912345678");
        Button sms = (Button) reg.findViewById(R.id.btn_get_sms);
        // With a phone entered, the click asks the server for a code; afterwards the button shows
        // its resend countdown and stops taking clicks.
        sms.performClick();
        waitForToast(a.getString(R.string.reg_hint_key_success));
        // codeFor reads back the code the server keeps for that phone.
        assertNotNull(server.codeFor("13912345678"));
        assertTrue(sms.getText().toString().startsWith("重新發送"));
        assertFalse(sms.isClickable());

        ((EditText) reg.findViewById(R.id.et_email)).setText("new.user@example.com");
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("secret1");
        // Registering with the phone, an e-mail and a password must store the new user locally
        // under the e-mail login while the server keeps the phone, then finish and open
        // UserDetailActivity.
        reg.findViewById(R.id.btn_reg).performClick();
        Intent next = nextStarted(a);
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new.user@example.com", App.getLoggedInUser().getUserLogin());
        assertEquals("13912345678", server.user(App.getLoggedInUser().getId()).get("phone").getAsString());
        assertTrue(a.isFinishing());
    }

    /** E-mail and password checked by the server log in. */
    @Test
    public void loginWithEmailAndPassword() {
        // These credentials belong to server user 1; the login must store that user and finish the
        // screen.
        LoginRegActivity a = login("demo@example.com", "123456");
        waitForToast(a.getString(R.string.login_hint_success));
        assertEquals(1, App.getLoggedInUser().getId());
        assertTrue(a.isFinishing());
    }

    /** QQ, WeChat and Weibo icons log in through the ShareSDK stand-in with the platform ordinal. */
    @Test
    public void snsLoginForEachPlatform() {
        // The three arrays run in parallel in PlatformID order, so icons[i], names[i] and ids[i]
        // describe one platform.
        int[] icons = {R.id.iv_qq_login, R.id.iv_sina_login, R.id.iv_wechat_login};
        String[] names = {"QQ", "SinaWeibo", "Wechat"};
        App.PlatformID[] ids = {App.PlatformID.QQ, App.PlatformID.SINA_WEIBO, App.PlatformID.WECHAT};
        for (int i = 0; i < icons.length; i++) {
            // Each round starts logged out, so loggedIn() becomes true only through this round's
            // platform.
            App.setUser(null);
            LoginRegActivity a = launch(LoginRegActivity.class, new Intent());
            View vp = a.findViewById(R.id.vp);
            ViewGroup root = (ViewGroup) vp.getParent();
            // The login icons sit in the sibling right after the ViewPager vp, so they are found
            // from that sibling rather than inside a page.
            root.getChildAt(root.indexOfChild(vp) + 1).findViewById(icons[i]).performClick();
            // The login result comes later, so the test polls for a stored user.
            waitFor(loggedIn());
            UserEntity user = App.getLoggedInUser();
            assertEquals(names[i] + " user", user.getUserNicename());
            // The server must record the platform's ordinal as snsType.
            assertEquals(ids[i].ordinal(), server.user(user.getId()).get("snsType").getAsInt());
            assertTrue(a.isFinishing());
        }
    }

    /** Find password sends a code for the e-mail; code and new password change it. */
    @Test
    public void recoverPasswordThenOnlyNewOneLogsIn() {
        LoginRegActivity a = launch(LoginRegActivity.class, new Intent());
        // The find-password link starts GetSmsCodeActivity; the started intent is launched
        // directly.
        page(a, LoginFragment.class).findViewById(R.id.tv_find_pwd).performClick();
        GetSmsCodeActivity find = launch(GetSmsCodeActivity.class, nextStarted(a));
        ((EditText) find.findViewById(R.id.et_phone)).setText("reader@example.com");
        find.getWindow().getDecorView().findViewById(R.id.tv_sure).performClick();
        Intent next = nextStarted(find);
        assertEquals(UpdatePwdActivity.class.getName(), next.getComponent().getClassName());
        // The e-mail is passed on to UpdatePwdActivity in the phone extra.
        assertEquals("reader@example.com", next.getStringExtra("phone"));

        UpdatePwdActivity update = launch(UpdatePwdActivity.class, next);
        ((EditText) update.findViewById(R.id.et_sms_key)).setText(server.codeFor("reader@example.com"));
        ((EditText) update.findViewById(R.id.et_pwd)).setText("changed1");
        update.getWindow().getDecorView().findViewById(R.id.tv_sure).performClick();
        waitForToast(update.getString(R.string.update_pwd_hint_success));
        assertTrue(update.isFinishing());

        // The old password must now fail with the server's message and leave no user stored; only
        // the new one logs in, as user 2.
        login("reader@example.com", "password");
        waitForToast("Wrong e-mail or password");
        assertNull(App.getLoggedInUser());
        login("reader@example.com", "changed1");
        waitFor(loggedIn());
        assertEquals(2, App.getLoggedInUser().getId());
    }

    /**
     * Starts a fresh LoginRegActivity, fills its login page and clicks login; the caller checks
     * the result, since it may come later.
     */
    private LoginRegActivity login(String email, String pwd) {
        LoginRegActivity a = launch(LoginRegActivity.class, new Intent());
        BaseFragment f = page(a, LoginFragment.class);
        ((EditText) f.findViewById(R.id.et_phone)).setText(email);
        ((EditText) f.findViewById(R.id.et_pwd)).setText(pwd);
        f.findViewById(R.id.btn_login).performClick();
        return a;
    }

    /**
     * Looks the page up among the activity's fragments by type; the first match wins, and the test
     * fails when none matches.
     */
    static BaseFragment page(LoginRegActivity a, Class<? extends BaseFragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return (BaseFragment) f;
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    /**
     * Condition for waitFor: true once any user is stored.
     */
    static Callable<Boolean> loggedIn() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.getLoggedInUser() != null;
            }
        };
    }

    /**
     * Clicks the view and returns the class name of the activity that the click started.
     */
    private static String clickAndNext(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextStarted(a).getComponent().getClassName();
    }

    /**
     * Depth-first search for the first TextView, buttons included as subclasses, whose text equals
     * the given text exactly; null when none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}

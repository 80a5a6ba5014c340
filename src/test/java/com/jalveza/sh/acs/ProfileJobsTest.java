/*
 * Drives the signed-in user's screens against the local server that ServerTestBase starts for each
 * test. Every test first signs in through the REST service with an MD5 of the password and stores
 * the user with App.setUser, skipping the login screen. It then works the screens by clicks and
 * checks the effects on the screen, in App's stored user, in the server's records or in the
 * "jpush" preferences. Answers arrive off the main thread, so checks that depend on them go
 * through waitFor. Helpers find confirm buttons by id and sheet entries by text, and read which
 * drawable a row's icon was made from.
 */
package com.jalveza.sh.acs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalveza.sh.acs.adapter.ArchivesListAdapter;
import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.utils.MD5;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;
import com.jalveza.sh.acs.server.AcsServer;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.ArchivesDetailActivity;
import com.jalveza.sh.acs.ui.activity.MainActivity;
import com.jalveza.sh.acs.ui.activity.user.CollectionActivity;
import com.jalveza.sh.acs.ui.activity.user.FeedBackActivity;
import com.jalveza.sh.acs.ui.activity.user.UpdateUserNameActivity;
import com.jalveza.sh.acs.ui.activity.user.UpdateUserSexActivity;
import com.jalveza.sh.acs.ui.activity.user.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileJobsTest extends ServerTestBase {

    /** The profile's name edit (empty name refused) and sex edit (check mark, 女) reach the server and the stored user. */
    @Test
    public void profileEditsNameAndSex() {
        // The demo account is the server's user 1, as the server.user(1) checks below show.
        login("demo@example.com", "123456");
        // Built here rather than with launch so the test keeps the controller; the later pause and
        // resume make the profile show the stored user again.
        ActivityController<UserDetailActivity> detail =
                Robolectric.buildActivity(UserDetailActivity.class).setup();
        UserDetailActivity profile = detail.get();
        assertEquals("Demo", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());

        profile.findViewById(R.id.rl_name).performClick();
        UpdateUserNameActivity name = launch(UpdateUserNameActivity.class, nextStarted(profile));
        EditText et = name.findViewById(R.id.et_user_name);
        assertEquals("Demo", et.getText().toString());
        // Two spaces must be refused. The toast is read at once, without waitFor, so the refusal
        // is expected on the click itself, before any request.
        et.setText("  ");
        sure(name);
        assertEquals(name.getString(R.string.hint_update_name_null), ShadowToast.getTextOfLatestToast());
        et.setText("Neo");
        sure(name);
        // The save is answered off the main thread and the screen closes only then, so the toast
        // and the stored name are checked after it finishes.
        waitFor(name::isFinishing);
        assertEquals(name.getString(R.string.hint_update_name_sucdess), ShadowToast.getTextOfLatestToast());
        assertEquals("Neo", App.getLoggedInUser().getUserNicename());
        assertEquals("Neo", server.user(1).get("userNicename").getAsString());
        detail.pause().resume();
        assertEquals("Neo", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());

        profile.findViewById(R.id.rl_sex).performClick();
        UpdateUserSexActivity sex = launch(UpdateUserSexActivity.class, nextStarted(profile));
        ListView list = sex.findViewById(R.id.lv_sex);
        // The two rows appear only after layout on the looper, hence the wait. Row 0 starts
        // checked as the current sex; row 1 is 女.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(R.mipmap.icon_check_selected, checkIcon(list, 0));
        assertEquals(R.mipmap.icon_check_default, checkIcon(list, 1));
        // Position 1 and id 1 pick the second row. The check marks swap on the looper, so the test
        // waits for the new one before checking the old.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> checkIcon(list, 1) == R.mipmap.icon_check_selected);
        assertEquals(R.mipmap.icon_check_default, checkIcon(list, 0));
        sure(sex);
        waitFor(sex::isFinishing);
        assertEquals(sex.getString(R.string.hint_update_sex_success), ShadowToast.getTextOfLatestToast());
        assertEquals("女", App.getLoggedInUser().getUserSex());
        assertEquals("女", server.user(1).get("userSex").getAsString());
        detail.pause().resume();
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_user_sex)).getText().toString());
    }

    /**
     * The avatar and the logout rule: camera → crop → UpYun upload to the server (refused while the crop
     * wrote nothing) → updateUserFaces keeps the new avatar, served by its URL; logout clears the
     * stored user.
     */
    @Test
    public void avatarUploadsThroughCropAndLogoutClearsUser() throws Exception {
        login("demo@example.com", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so the sheet's camera entry starts the camera
        // rather than a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserDetailActivity profile = launch(UserDetailActivity.class, null);

        profile.findViewById(R.id.iv_user_head).performClick();
        // The avatar click opens a dialog, whose entries sit in the dialog's own window, so they
        // are found by their label from its decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(sheet, "拍照");
        IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The request codes 100 for the camera and 300 for the crop are how the profile's result
        // handling tells the two answers apart.
        assertEquals(100, camera.requestCode);

        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(300, crop.requestCode);
        File cropFile = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals("crop_userphone.jpg", cropFile.getName());
        // This first crop answer arrives while nothing has written crop_userphone.jpg, so the
        // upload is refused with the failure toast. Files.copy without REPLACE then also needs the
        // file to be absent.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForToast("请求失败, 请重新上传");
        // A real picture is written to the crop's output path, as a crop app would, so the second
        // delivery of the same answer has something to upload.
        Files.copy(new File(AcsServer.defaultDataDir(), "files/face2.png").toPath(), cropFile.toPath());

        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForToast(profile.getString(R.string.detail_user_hint_upload_success));
        String face = server.user(1).get("userFaces").getAsString();
        // The stored URL must be the server's base URL, then /files/user/, an eight-digit folder
        // and a numeric .jpg name.
        assertTrue(face, face.matches(server.baseUrl() + "/files/user/\\d{8}/\\d+\\.jpg"));
        assertEquals(face, App.getLoggedInUser().getUserFaces());
        // The served bytes must equal the crop file's, so the upload is stored unchanged.
        assertArrayEquals(Files.readAllBytes(cropFile.toPath()), fetch(face));

        // Logout is checked without waiting: the screen finishes, App's user is null and the
        // "user" key is gone from the "acs" preferences.
        profile.findViewById(R.id.btn_exit_login).performClick();
        assertTrue(profile.isFinishing());
        assertNull(App.getLoggedInUser());
        assertFalse(app.getSharedPreferences("acs", Context.MODE_PRIVATE).contains("user"));
    }

    /** The user's collected items are listed 20 a page, scrolling loads the rest, a row opens its detail. */
    @Test
    public void collectionListsCollectedItemsPagedAndOpensDetail() {
        UserEntity user = login("demo@example.com", "123456");
        // Collects the 18 archives 201 to 218. With what the demo account already holds, the list
        // reaches 21 entries, one past a page of 20.
        for (int id = 201; id <= 218; id++) {
            service().addCollect(ParamPost.build().put("userId", user.getId()).put("reacArcId", id)
                    .getPostParams()).blockingFirst();
        }
        CollectionActivity collection = launch(CollectionActivity.class, null);
        RecyclerView rv = collection.findViewById(R.id.rv);
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        // 21 entries are the 20 rows of a full page plus the footer.
        waitFor(() -> adapter.getItemCount() == 21);
        assertEquals(ArchivesListAdapter.TYPE_FOOTER, adapter.getItemViewType(20));

        rv.scrollToPosition(20);
        // After the second page the count is still 21, but the last entry is now a row: the footer
        // gave way to the single row of a short page.
        waitFor(() -> adapter.getItemCount() == 21 && adapter.getItemViewType(20) != ArchivesListAdapter.TYPE_FOOTER);
        // Holders are bound only after layout, so the test waits for position 20 to have one
        // before clicking it.
        waitFor(() -> rv.findViewHolderForAdapterPosition(20) != null);
        rv.findViewHolderForAdapterPosition(20).itemView.performClick();
        Intent open = nextStarted(collection);
        assertEquals(ArchivesDetailActivity.class.getName(), open.getComponent().getClassName());
        // The list runs in reverse order of collecting: 101 ends it, and 218, collected last, is
        // row 0.
        assertEquals(101, ((ArchivesEntity) open.getSerializableExtra("ArchivesEntity")).getId());

        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(218, ((ArchivesEntity) nextStarted(collection).getSerializableExtra("ArchivesEntity")).getId());
    }

    /** Empty feedback toasts feedback_null and stays; sent text is stored by the server, toasts and closes. */
    @Test
    public void feedbackIsStoredByServer() {
        // This account is the server's user 2, which the feedback record's userId confirms.
        login("reader@example.com", "password");
        FeedBackActivity feedback = launch(FeedBackActivity.class, null);
        EditText et = feedback.findViewById(R.id.et_feedback);
        // An empty field toasts feedback_null straight away, with no request, and the screen stays
        // open.
        sure(feedback);
        assertEquals(feedback.getString(R.string.feedback_null), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // The padding spaces are trimmed before sending: the server stores "Lens cloths, please".
        et.setText(" Lens cloths, please ");
        sure(feedback);
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.feedback().size());
        assertEquals("Lens cloths, please", server.feedback().get(0).get("content").getAsString());
        assertEquals(2, server.feedback().get(0).get("userId").getAsInt());
    }

    /** MainActivity.onResume keeps the user id as the push alias, and deletes it once logged out. */
    @Test
    public void pushAliasFollowsLoggedInUser() {
        login("reader@example.com", "password");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The alias is the user id as text, read from the "jpush" preferences where
        // JPushInterface.setAlias keeps it.
        assertEquals("2", jpush().getString("alias", null));

        // Logout is done without the profile screen: App's user is cleared, then pause and resume
        // run onResume again, which deletes the alias.
        App.setUser(null);
        main.pause().resume();
        assertFalse(jpush().contains("alias"));
    }

    /**
     * A new service is built for each call, on the REST base URL of the server started for this
     * test on a free port.
     */
    private ACSService service() {
        return ServiceFactory.createService(server.restBaseUrl(), ACSService.class);
    }

    /**
     * The server receives the MD5 of the password, not the password. blockingFirst waits for the
     * answer, so the user is stored before any screen starts.
     */
    private UserEntity login(String email, String password) {
        UserEntity user = service().loginUser(ParamPost.build().put("email", email)
                .put("password", MD5.getMD5(password)).getPostParams()).blockingFirst().data;
        App.setUser(user);
        return user;
    }

    private static SharedPreferences jpush() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    /**
     * tv_sure is looked up from the window's decor view, the same way on the name, sex and
     * feedback screens.
     */
    private static void sure(Activity a) {
        a.getWindow().getDecorView().findViewById(R.id.tv_sure).performClick();
    }

    /**
     * Returns the resource id the icon's background was created from, so it can be compared with
     * R.mipmap ids. The row must already be laid out, or getChildAt gives null.
     */
    private static int checkIcon(ListView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.iv_sex);
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    /**
     * Depth-first, it clicks every TextView whose whole text matches and keeps searching after a
     * match; if nothing matches, it clicks nothing and does not fail.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}

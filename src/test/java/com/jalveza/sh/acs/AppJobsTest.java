package com.jalveza.sh.acs;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.ArchivesDetailActivity;
import com.jalveza.sh.acs.ui.activity.MainActivity;
import com.jalveza.sh.acs.ui.activity.PDFDetailActivity;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.jalveza.sh.acs.ui.activity.user.OrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AppJobsTest extends ServerTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Progress dialog shown until the answer (success and failure); a refusal toasts the server's message. */
    @Test
    public void progressDialogBracketsRequestsAndRefusalToastsServerMessage() {
        // A one-element array lets the anonymous receiver set a flag the test reads, since Java
        // only captures effectively final locals.
        final boolean[] showingAtHide = new boolean[1];
        BroadcastReceiver probe = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the "hide_progress" broadcast arrives, this records whether the newest
                // dialog is still showing. True proves the dialog stayed up until the answer came.
                Dialog d = ShadowDialog.getLatestDialog();
                showingAtHide[0] = d != null && d.isShowing();
            }
        };
        App.getLocalBroadcastManager().registerReceiver(probe, new IntentFilter("hide_progress"));
        // ID 1001 is the success path; the page label starting with "1/" marks that the answer
        // arrived.
        final PDFDetailActivity pdf = launch(PDFDetailActivity.class,
                new Intent(app, PDFDetailActivity.class).putExtra("ID", 1001));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) pdf.findViewById(R.id.tv_page)).getText().toString().startsWith("1/");
            }
        });
        // The dialog was visible when the hide broadcast came and is hidden afterwards.
        assertTrue(showingAtHide[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reset so the second half only sees a broadcast sent on the failure path.
        showingAtHide[0] = false;
        // ID 999 is refused by the server, which gives the refusal toast.
        launch(ArchivesDetailActivity.class, new Intent(app, ArchivesDetailActivity.class).putExtra("ID", 999));
        waitForToast("No archive with id 999");
        // Both the broadcast after the reset and a hidden dialog are required, so the failure path
        // must also send "hide_progress".
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showingAtHide[0] && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** A granted permission toasts success; a denied one toasts and offers the app's settings page. */
    @Test
    public void permissionResultToastsAndDeniedDialogOpensSettings() {
        ArchivesDetailActivity detail = launch(ArchivesDetailActivity.class,
                new Intent(app, ArchivesDetailActivity.class).putExtra("ID", 101));
        detail.findViewById(R.id.btn_pdf).performClick();
        // Clicking btn_pdf must have asked for a permission under BaseActivity.REQ_PERMISSION.
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(BaseActivity.REQ_PERMISSION, request.requestCode);

        // Robolectric does not deliver a result itself, so the granted and then denied results are
        // passed in by hand for the same request.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.permission_hint_success), ShadowToast.getTextOfLatestToast());

        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_hint_error), ShadowToast.getTextOfLatestToast());
        // Runs pending main-looper tasks before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The denied dialog hides its other two buttons; btn_cancel is relabelled to lead to the
        // settings page.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_sure).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_more).getVisibility());
        TextView settings = dialog.findViewById(R.id.btn_cancel);
        assertEquals(app.getString(R.string.permission_dialog_ok), settings.getText().toString());

        settings.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings intent targets this app through a "package:" URI of its own package name.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), next.getData());
    }

    /** Back twice within 2 s leaves MainActivity; back on a detail screen returns to MainActivity, starting it when absent. */
    @Test
    public void backKeyLeavesMainAndDetailReturnsToMain() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows this toast and keeps the activity open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Turns System.exit into a SecurityException so the test JVM survives. checkPermission is
        // left empty so other checks, including the reset at the finally block, are allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The clock is not advanced, so this second press falls inside the two-second window.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second press must end the process");
        } catch (SecurityException expected) {
            // finish() has already been called when the exit is attempted.
            assertTrue(main.isFinishing());
        } finally {
            // Always restored; otherwise every later exit in the JVM would throw.
            System.setSecurityManager(null);
        }

        // No MainActivity is running, so back must start one.
        ArchivesDetailActivity alone = launch(ArchivesDetailActivity.class,
                new Intent(app, ArchivesDetailActivity.class).putExtra("ID", 101));
        pressBack(alone);
        assertEquals(MainActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        // Finishing is only asserted after a second of looper time, so the finish may come from
        // delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(alone.isFinishing());

        // With MainActivity launched first, the detail sits above it, and back just finishes it
        // without starting anything.
        launch(MainActivity.class, new Intent(app, MainActivity.class));
        ArchivesDetailActivity above = launch(ArchivesDetailActivity.class,
                new Intent(app, ArchivesDetailActivity.class).putExtra("ID", 101));
        pressBack(above);
        assertTrue(above.isFinishing());
        assertNull(shadowOf(above).getNextStartedActivity());
    }

    /** OrderActivity's two pages follow the radio buttons, and the radio buttons follow a swipe. */
    @Test
    public void orderPagesSwitchByRadioAndBySwipe() {
        OrderActivity order = launch(OrderActivity.class, new Intent(app, OrderActivity.class));
        ViewPager vp = (ViewPager) order.findViewById(R.id.vp);
        RadioButton wait = (RadioButton) order.findViewById(R.id.rb_wait_payment);
        RadioButton complete = (RadioButton) order.findViewById(R.id.rb_complete_payment);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(0, vp.getCurrentItem());
        assertTrue(wait.isChecked());

        // The second radio button moves the pager to page 1.
        complete.performClick();
        assertEquals(1, vp.getCurrentItem());

        vp.beginFakeDrag();
        // A positive drag of 80% of the width moves toward the previous page, here from 1 back to
        // 0.
        vp.fakeDragBy(vp.getWidth() * 0.8f);
        vp.endFakeDrag();
        // Lets the settling scroll and the page-change callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, vp.getCurrentItem());
        assertTrue(wait.isChecked());
        assertFalse(complete.isChecked());
    }

    /**
     * Sends a full down-up pair because the platform's Activity runs onBackPressed on the key-up
     * of a tracked back press. MainActivity above reacts to the down event alone.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}

package com.jalveza.sh.acs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalveza.sh.acs.common.utils.AppActivityManager;
import com.jalveza.sh.acs.server.AcsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement on a free loopback port for each test and points the app at it
 * through ServiceFactory's setting; helpers wait for answers that arrive on io threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected AcsServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AcsServer.start(0, AcsServer.defaultDataDir());
        System.setProperty("acs.server", server.baseUrl());
    }

    /**
     * Destroys the screens the test opened, newest first. LocalBroadcastManager and
     * AppActivityManager keep one instance per process; new ones per test stand for a new process.
     */
    @After
    public void stopServer() throws Exception {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        System.clearProperty("acs.server");
        server.stop();
        for (Class<?> c : new Class<?>[]{AppActivityManager.class, LocalBroadcastManager.class}) {
            Field f = c.getDeclaredField(c == AppActivityManager.class ? "instance" : "mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) fail("condition not met in time");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the answers to requests already sent arrive and be shown. */
    public static void settle() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity through its whole start-up; it is destroyed after the test. */
    public <T extends Activity> T launch(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] it = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                it[0] = shadowOf(from).getNextStartedActivity();
                return it[0] != null;
            }
        });
        return it[0];
    }

    /** Waits until the latest toast shows the given text. */
    public static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The body of a GET of the URL, which must answer 200. */
    public static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    /** The texts of all visible TextViews below the view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}

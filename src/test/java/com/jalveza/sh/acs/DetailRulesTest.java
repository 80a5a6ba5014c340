/*
 * Checks single rules of the detail screen and shared widgets. These are how like counts and like
 * and save icons follow the server's states and ShareButtonsView's setters, the toasts for a share
 * without text and for a refused connection, how CustomDialogFragment and PromptDialogFragment
 * route button clicks, that SqureImageView's layout settles, and DateUtil's day, age, minute and
 * week results. Dialog tests idle the main looper after showing and after clicking, since fragment
 * transactions and dismissals run as posted tasks. The DateUtil test moves DateUtil to another
 * zone and puts the old one back in a finally block.
 */
package com.jalveza.sh.acs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalveza.sh.acs.common.utils.DateUtil;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.ArchivesDetailActivity;
import com.jalveza.sh.acs.ui.activity.user.OrderActivity;
import com.jalveza.sh.acs.ui.view.ShareButtonsView;
import com.widget.dialog.CustomDialogFragment;
import com.widget.dialog.PromptDialogFragment;
import com.widget.imageview.SqureImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailRulesTest extends ServerTestBase {

    /**
     * Application context used to build intents and read string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Like count shown only when non-zero; liked/not-liked and saved/not-saved icons, from the server's states. */
    @Test
    public void likeCountAndIconsFollowLikeAndCollectStates() {
        // User 2 has liked archive 101, so the count shows 1 and the like icon is the liked one.
        App.setUser(new Gson().fromJson(server.user(2), UserEntity.class));
        final ArchivesDetailActivity liker = launch(ArchivesDetailActivity.class,
                new Intent(app, ArchivesDetailActivity.class).putExtra("ID", 101));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return liker.findViewById(R.id.tv_like_number).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1", ((TextView) liker.findViewById(R.id.tv_like_number)).getText().toString());
        assertEquals(R.mipmap.share_icon_like, icon(liker, R.id.iv_like));

        // User 1 hasn't liked the archive but has collected it: the count is still 1 from user 2,
        // the like icon is unliked and the save icon saved.
        App.setUser(new Gson().fromJson(server.user(1), UserEntity.class));
        final ArchivesDetailActivity collector = launch(ArchivesDetailActivity.class,
                new Intent(app, ArchivesDetailActivity.class).putExtra("ID", 101));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return collector.findViewById(R.id.tv_like_number).getVisibility() == View.VISIBLE
                        && icon(collector, R.id.iv_save) == R.mipmap.share_icon_save;
            }
        });
        assertEquals("1", ((TextView) collector.findViewById(R.id.tv_like_number)).getText().toString());
        assertEquals(R.mipmap.share_icon_like_un, icon(collector, R.id.iv_like));

        ShareButtonsView share = collector.findViewById(R.id.share_buttons_view);
        // Sets the states directly on ShareButtonsView: a total of 0 hides the count, while
        // isExists 1 still gives the liked icon, so the icon follows isExists rather than the
        // total; save state 0 gives the unsaved icon.
        share.setLikeEntity(new Gson().fromJson("{\"total\":0,\"isExists\":1}", LikeEntity.class));
        share.setSaveState(0);
        assertEquals(View.GONE, collector.findViewById(R.id.tv_like_number).getVisibility());
        assertEquals(R.mipmap.share_icon_like, icon(collector, R.id.iv_like));
        assertEquals(R.mipmap.share_icon_save_un, icon(collector, R.id.iv_save));
    }

    /** Sharing before any share text is known toasts err_need_share_item. */
    @Test
    public void shareWithoutShareTextToastsNeedShareItem() {
        App.setUser(new Gson().fromJson(server.user(1), UserEntity.class));
        // Archive 999 is unknown to the server, so no share text is ever loaded for it.
        ArchivesDetailActivity detail = launch(ArchivesDetailActivity.class,
                new Intent(app, ArchivesDetailActivity.class).putExtra("ID", 999));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test expects three toasts in all after launch, one of them the
                // missing-archive text checked below, before the panel is opened.
                return ShadowToast.shownToastCount() == 3;
            }
        });
        assertTrue(ShadowToast.showedToast("No archive with id 999"));
        detail.findViewById(R.id.iv_more).performClick();
        detail.findViewById(R.id.ll_share_wechat).performClick();
        // The first share row then has nothing to share and toasts err_need_share_item.
        waitForToast(app.getString(R.string.err_need_share_item));
    }

    /** A refused connection (ConnectException, a SocketException) toasts error_socket. */
    @Test
    public void refusedConnectionToastsSocketMessage() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket at once leaves a port with,
        // most likely, no listener, so the app's connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        // Pointing "acs.server" at that closed port makes the detail request fail while
        // connecting.
        System.setProperty("acs.server", "http://127.0.0.1:" + port);
        launch(ArchivesDetailActivity.class, new Intent(app, ArchivesDetailActivity.class).putExtra("ID", 101));
        waitForToast(app.getString(R.string.error_socket));
    }

    /** CustomDialogFragment: each button calls its own callback and closes the dialog; empty texts hide their views. */
    @Test
    public void customDialogButtonsCallOwnCallbackAndHideWhenEmpty() {
        // OrderActivity hosts the dialogs through its showCustomDialog.
        OrderActivity screen = launch(OrderActivity.class, new Intent(app, OrderActivity.class));
        final List<String> calls = new ArrayList<>();
        CustomDialogFragment.OnDialogClickListener listener = new CustomDialogFragment.OnDialogClickListener() {
            @Override
            public void onSureClick() {
                calls.add("sure");
            }

            @Override
            public void onCancelClick() {
                calls.add("cancel");
            }

            @Override
            public void onMoreClick() {
                calls.add("more");
            }
        };
        // Each pass shows a fresh dialog with all five texts set and clicks one button, so every
        // callback is tried once in its own dialog.
        int[] buttons = {R.id.btn_sure, R.id.btn_cancel, R.id.btn_more};
        for (int button : buttons) {
            // After the listener come the title, content, sure, cancel and more texts, as the
            // empty-text check below bears out.
            screen.showCustomDialog(listener, "T", "C", "S", "X", "M");
            // Idling runs the fragment transaction that shows the dialog, so getLatestDialog
            // returns the new one.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each button must also close its dialog.
            assertFalse(dialog.isShowing());
        }
        // Calls in button order, one per click, show each button reached only its own callback.
        assertEquals(Arrays.asList("sure", "cancel", "more"), calls);

        // Empty title, content, cancel and more texts must hide their views while the sure button
        // keeps its text.
        screen.showCustomDialog(listener, "", "", "S", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tv_title, R.id.tv_content, R.id.btn_cancel, R.id.btn_more}) {
            assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
        }
        assertEquals("S", ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString());
    }

    /** PromptDialogFragment: a listener belongs to the dialog it was set on; in landscape the dialog has a size. */
    @Test
    public void promptDialogKeepsOwnListenerAndHasSizeInLandscape() {
        // The "+land" qualifier puts the device in landscape before the screen is launched.
        RuntimeEnvironment.setQualifiers("+land");
        OrderActivity screen = launch(OrderActivity.class, new Intent(app, OrderActivity.class));
        final List<String> calls = new ArrayList<>();
        PromptDialogFragment first = PromptDialogFragment.newInstance("T", "C", "OK");
        first.setOnButtonClickListener(() -> calls.add("first"));
        // Both prompts share the tag "prompt" and only the first has a listener, so clicking the
        // second's button must not reach the first's listener.
        for (PromptDialogFragment prompt : new PromptDialogFragment[]{first, PromptDialogFragment.newInstance("T", "C", "OK")}) {
            prompt.show(screen.getSupportFragmentManager(), "prompt");
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Positive width and height mean explicit pixel sizes: MATCH_PARENT is -1 and
            // WRAP_CONTENT is -2, so either would fail this check.
            assertTrue(dialog.getWindow().getAttributes().width > 0 && dialog.getWindow().getAttributes().height > 0);
            dialog.findViewById(R.id.btn_confrim).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("first"), calls);
    }

    /** SqureImageView: under a parent that keeps it lower than wide, layout comes to rest. */
    @Test
    public void squareImageViewLayoutRestsUnderLowerParent() {
        AppCompatActivity screen = launch(AppCompatActivity.class, new Intent());
        LinearLayout parent = new LinearLayout(screen);
        parent.setOrientation(LinearLayout.VERTICAL);
        SqureImageView image = new SqureImageView(screen);
        // Weight 1 with height 0 gives the image all of the parent's 100-pixel height while its
        // width matches the screen, keeping it lower than wide.
        parent.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        screen.setContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // Runs up to 20 main-looper tasks; a view that kept requesting layout from its own
        // measuring would still have a layout pending afterwards.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(image.isLayoutRequested());
    }

    /** DateUtil: days across several years, an age before the birthday, minutes under an hour, Monday seen on a Sunday. */
    @Test
    public void dateUtilCountsDaysAgesMinutesAndWeeks() throws Exception {
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        // From 2022-12-31 to 2024-01-01 is 1 day to the new year plus the 365 days of 2023, not a
        // leap year: 366.
        assertEquals(366, DateUtil.getOffectDay(ymd.parse("2024-01-01").getTime(), ymd.parse("2022-12-31").getTime()));
        // A birth date written with slashes is expected to give -1.
        assertEquals(-1, DateUtil.getOffectAge("1990/05/01"));

        // A zone in which now reads 12:05 on a Sunday that is not the year's last day.
        TimeZone zone = TimeZone.getDefault();
        // Takes now in UTC, then moves the same calendar to 12:05:00 on the Sunday of the current
        // week, the week as counted by the default locale's first weekday.
        Calendar sunday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = sunday.getTimeInMillis();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        if (sunday.get(Calendar.DAY_OF_YEAR) == sunday.getActualMaximum(Calendar.DAY_OF_YEAR)) sunday.add(Calendar.DATE, -7);
        sunday.set(Calendar.HOUR_OF_DAY, 12);
        sunday.set(Calendar.MINUTE, 5);
        sunday.set(Calendar.SECOND, 0);
        // The offset is that Sunday's 12:05 minus now, so in this zone the current instant reads
        // 12:05 on that Sunday; the gap stays within two weeks, at most 1,209,600,000 ms, which
        // fits in an int.
        DateUtil.init(new SimpleTimeZone((int) (sunday.getTimeInMillis() - now), "Sunday"));
        try {
            // ymd is built again after init, since a SimpleDateFormat keeps the zone that was
            // default when it was made.
            ymd = new SimpleDateFormat("yyyy-MM-dd");
            // A birth date 20 years back plus one day puts the birthday tomorrow, so the age is
            // still 19.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -20);
            c.add(Calendar.DATE, 1);
            assertEquals(19, DateUtil.getOffectAge(ymd.format(c.getTime())));
            // At 12:05, fifteen minutes earlier is 11:50 the same day, so the minutes form is
            // expected instead of the "MM-dd" pattern.
            String quarterAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 15 * 60000));
            assertEquals("15分钟前", DateUtil.formatDateStr2Desc(quarterAgo, "MM-dd"));
            // On a Sunday, six days back is Monday, the expected first day of the week.
            c = Calendar.getInstance();
            c.add(Calendar.DATE, -6);
            assertEquals(ymd.format(c.getTime()), DateUtil.getFirstDayOfWeek("yyyy-MM-dd"));
        } finally {
            // Puts DateUtil back on the zone that was default before the test, even when an
            // assertion failed.
            DateUtil.init(zone);
        }
    }

    /**
     * Gives the resource id the ImageView's drawable was made from, via its Robolectric shadow, to
     * compare with R.mipmap ids.
     */
    private static int icon(ArchivesDetailActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}

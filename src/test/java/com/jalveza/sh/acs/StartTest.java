package com.jalveza.sh.acs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.daimajia.slider.library.SliderLayout;
import com.jalveza.sh.acs.ui.activity.MainActivity;
import com.jalveza.sh.acs.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the manifest's launcher leads past the welcome screen to
 * MainActivity, whose six tabs are titled from main_tab and whose first list fills from the
 * server. Prints what the screen shows and, once the banner and the first row show their pictures,
 * writes target/main-screen.png of a phone-sized screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartTest extends ServerTestBase {

    @Test
    public void launcherLeadsToMainScreenWithFilledFirstTab() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalveza.sh.acs");
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        Intent next = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity main = launch(MainActivity.class, next);

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] titles = main.getResources().getStringArray(R.array.main_tab);
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], texts(tabs.getTabAt(i).getCustomView()).get(0));
        }

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rv = firstList(main.getWindow().getDecorView());
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 2;
            }
        });
        final View decor = main.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View banner = decor.findViewById(R.id.daimajia_slider_viewpager);
                View row = decor.findViewById(R.id.iv_archives);
                // Glide keeps the row picture's request, a tenth-size thumbnail and then the
                // picture, as the view's tag: the picture is in when it is complete and stopped.
                Object request = row == null ? null : row.getTag();
                return slidesShown(banner) && request instanceof Request
                        && ((Request) request).isComplete() && !((Request) request).isRunning();
            }
        });
        System.out.println("Main screen: " + texts(decor));
        RecyclerView rv = firstList(decor);
        assertTrue(texts(rv).size() > 2);

        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The pictures fade in from their first drawing, and the banner slides, by the clock, which
        // stands still unless the looper is moved on; the banner stops cycling to settle.
        ((SliderLayout) decor.findViewById(R.id.sl)).stopAutoCycle();
        decor.draw(new Canvas(shot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(shot));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Whether every slide of the banner's pager shows its picture: they start empty. */
    private static boolean slidesShown(View pager) {
        if (!(pager instanceof android.view.ViewGroup)) return false;
        android.view.ViewGroup g = (android.view.ViewGroup) pager;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (((ImageView) g.getChildAt(i)).getDrawable() == null) return false;
        }
        return g.getChildCount() > 0;
    }

    static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = firstList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}

/*
 * Drives MainFragment through MainFragmentHolder inside a plain FragmentActivity, with StubServer
 * supplying channels and feed items. The first test checks that each server channel gets its own
 * tab and pager page and that a drag in a feed reaches the config listener. The second checks that
 * fragments restored by the system after their holders were destroyed still build views, and that
 * detaching and reattaching drops the old pager's content. waitFor bridges the asynchronous server
 * answers by running the main looper.
 */
package com.smart.app.jijia.xin.funInfo.ui;

import static com.smart.app.jijia.xin.funInfo.activity.MainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.smart.system.indicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void showsServerChannelsInOwnTabsAndForwardsScroll() throws InterruptedException {
        StubServer.start();
        // A one-element array lets the lambda below count calls, since captured locals must be
        // effectively final.
        int[] scrolls = {0};
        MainFragmentConfig config = MainFragmentConfig.obtain().setPosId("A1020");
        config.listener = () -> scrolls[0]++;
        MainFragmentHolder holder = new MainFragmentHolder(config);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, holder.getFragment()).commitNow();

        View root = holder.getFragment().getView();
        ViewPager pager = find(root, ViewPager.class).get(0);
        // The pager's adapter fills only after the channel answer is posted to the main looper, so
        // the test waits instead of asserting at once.
        waitFor(() -> pager.getAdapter().getCount() > 0);
        MagicIndicator tabs = find(root, MagicIndicator.class).get(0);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        List<String> names = new ArrayList<>();
        for (TextView title : find(tabs, TextView.class)) {
            names.add(title.getText().toString());
        }
        // The titles are read from every TextView under the indicator, in view order, so the list
        // also pins the tab order.
        assertEquals(Arrays.asList("推荐", "健康", "生活", "本地"), names);

        // The pager creates its pages during layout, so the feed RecyclerView only appears after
        // some looper rounds.
        waitFor(() -> !find(pager, RecyclerView.class).isEmpty());
        RecyclerView feed = find(pager, RecyclerView.class).get(0);
        waitFor(() -> feed.getAdapter().getItemCount() > 0);
        long t = SystemClock.uptimeMillis();
        // DOWN at y=300, MOVE to y=100 and UP make a 200-pixel upward drag, well past the touch
        // slop; the whole gesture is expected to call the listener exactly once.
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(1, scrolls[0]);
    }

    @Test
    public void restoredFragmentsBuildWithoutTheirConfigAndRebuiltViewsDropTheOldWidget() throws InterruptedException {
        StubServer.start();
        // Both holders use default configs; only the first test sets a position id and listener.
        MainFragmentHolder main = new MainFragmentHolder(MainFragmentConfig.obtain());
        HomeFragment.HomeFragmentHolder home = new HomeFragment.HomeFragmentHolder(HomeFragment.HomeFragmentConfig.obtain());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, main.getFragment()).add(android.R.id.content, home.getFragment()).commitNow();
        // the holders drop their configs, then the system restores both fragments
        main.destroy();
        home.destroy();
        // recreate destroys and rebuilds the activity, and its FragmentManager restores both
        // fragments from saved state, so they are built without the configs the holders released.
        FragmentManager fm = controller.recreate().get().getSupportFragmentManager();
        List<Fragment> restored = fm.getFragments().stream()
                .filter(f -> f instanceof MainFragment || f instanceof HomeFragment).collect(Collectors.toList());
        assertEquals(2, restored.size());
        // A view on each restored fragment shows that they build from their saved state alone.
        restored.forEach(f -> assertNotNull(f.getView()));

        Fragment restoredMain = fm.getFragments().stream().filter(f -> f instanceof MainFragment).findFirst().get();
        ViewPager oldPager = find(restoredMain.getView(), ViewPager.class).get(0);
        waitFor(() -> oldPager.getAdapter().getCount() > 0);
        // Detach destroys the fragment's view and attach builds a new one; the pager captured
        // before is expected to end with an adapter count of 0.
        fm.beginTransaction().detach(restoredMain).commitNow();
        fm.beginTransaction().attach(restoredMain).commitNow();
        assertEquals(0, oldPager.getAdapter().getCount());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each advancing looper time by 50 ms and sleeping 20 ms of real time,
        // about 4 s, giving background threads time to post their results before the final assert
        // fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}

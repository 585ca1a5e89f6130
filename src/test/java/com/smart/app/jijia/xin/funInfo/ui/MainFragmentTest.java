package com.smart.app.jijia.xin.funInfo.ui;

import static com.smart.app.jijia.xin.funInfo.activity.MainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.smart.system.indicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void showsServerChannelsInOwnTabsAndForwardsScroll() throws InterruptedException {
        StubServer.start();
        int[] scrolls = {0};
        MainFragmentConfig config = MainFragmentConfig.obtain().setPosId("A1020");
        config.listener = () -> scrolls[0]++;
        MainFragmentHolder holder = new MainFragmentHolder(config);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, holder.getFragment()).commitNow();

        View root = holder.getFragment().getView();
        ViewPager pager = find(root, ViewPager.class).get(0);
        waitFor(() -> pager.getAdapter().getCount() > 0);
        MagicIndicator tabs = find(root, MagicIndicator.class).get(0);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        List<String> names = new ArrayList<>();
        for (TextView title : find(tabs, TextView.class)) {
            names.add(title.getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "健康", "生活", "本地"), names);

        waitFor(() -> !find(pager, RecyclerView.class).isEmpty());
        RecyclerView feed = find(pager, RecyclerView.class).get(0);
        waitFor(() -> feed.getAdapter().getItemCount() > 0);
        long t = SystemClock.uptimeMillis();
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(1, scrolls[0]);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}

/*
 * Robolectric tests of the main screen against the local stub server. They cover startup through
 * the splash screen, tabs built from the served channels, search box visibility per app channel,
 * and the settings button. The helpers switch channel by rewriting manifest meta-data and
 * reinitializing AppConfig. They wait by advancing the main looper while real time passes, so
 * background work can deliver. SettingActivityTest reuses useChannel and find.
 */
package com.smart.app.jijia.xin.funInfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.smart.app.jijia.xin.funInfo.AppConfig;
import com.smart.app.jijia.xin.funInfo.R;
import com.smart.app.jijia.xin.funInfo.network.resp.CfgGetResponse;
import com.smart.app.jijia.xin.funInfo.ui.MyPagerTitleView;
import com.smart.system.commonlib.ThreadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The server is started before each test so the app's requests have something to reach.
        StubServer.start();
    }

    @Test
    public void startShowsSplashThenServerChannelsAsTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity opens the splash for a result, so the test builds the splash itself from
        // that exact intent.
        Intent splashIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SplashAdActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, splashIntent).setup().get();
        // Idling lets the splash run its posted work. It must then be finishing, with the shared
        // result code and scene cold_start in its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(AbsSplashAdActivity.splashResultCode, shadowOf(splash).getResultCode());
        assertEquals("cold_start", shadowOf(splash).getResultIntent().getStringExtra("scene"));

        View indicator = main.findViewById(R.id.magic_indicator);
        // Tabs appear only after the channel list arrives asynchronously, so the test polls
        // instead of checking at once.
        waitFor(() -> !find(indicator, MyPagerTitleView.class).isEmpty());
        List<MyPagerTitleView> tabs = find(indicator, MyPagerTitleView.class);
        List<String> names = new ArrayList<>();
        for (MyPagerTitleView tab : tabs) {
            names.add(tab.getPagerTitleView().getText().toString());
        }
        List<String> expected = new ArrayList<>();
        // Expected names come from the same news.json the stub serves, in order, so the tabs must
        // match that list exactly.
        for (JsonElement c : StubServer.readData("news.json").getAsJsonObject().getAsJsonArray("channels")) {
            expected.add(c.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(expected, names);
        assertTrue(isBold(tabs.get(0)));

        // Clicking the second tab must move the pager to page 1 and move the bold span from tab 0
        // to tab 1.
        tabs.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, find(main.getWindow().getDecorView(), ViewPager.class).get(0).getCurrentItem());
        assertTrue(isBold(tabs.get(1)));
        assertFalse(isBold(tabs.get(0)));

        // The start also reports the subscription switches, 5 s later.
        shadowOf(ThreadUtils.getHandler().getLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("subscribe_switch_state")));
    }

    @Test
    public void searchBoxFollowsConfig() throws Exception {
        // The channel is set before building, so the activity starts with this channel's config.
        useChannel("official");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View searchBar = main.findViewById(R.id.search_bar);
        View title = main.findViewById(R.id.title_layout);
        View hotList = main.findViewById(R.id.hot_list);
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, hotList.getVisibility());
        int exposures = exposures();
        // Allows zero or one search box exposure event at start.
        assertTrue(exposures <= 1);

        // Later channel switches reach the already running activity; under this one the hot list
        // hides while the search bar stays.
        useChannel("xiaomi");
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        assertEquals(View.GONE, hotList.getVisibility());

        useChannel("huawei");
        assertEquals(View.GONE, searchBar.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());

        useChannel("official");
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        // Returning to the first channel must not log another exposure.
        assertEquals(exposures, exposures());
    }

    @Test
    public void settingsButtonOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the splash intent, so the next started activity is the one the button opens.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.setting_btn).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static int exposures() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            n += item.msg.startsWith("search_box_exp") ? 1 : 0;
        }
        return n;
    }

    private static boolean isBold(MyPagerTitleView tab) {
        CharSequence text = tab.getPagerTitleView().getText();
        // Any StyleSpan counts as bold; its style value is not checked.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0;
    }

    /** Builds as the given app channel and waits until its config is in. */
    static void useChannel(String channel) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Rewrites CHANNEL in the package's application meta-data before init runs again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", channel);
        // A one-element array lets the lambda record the response.
        CfgGetResponse[] got = {null};
        AppConfig.ConfigChangeListener listener = response -> got[0] = response;
        AppConfig.getInstance().addListener(false, listener);
        AppConfig.getInstance().init(app);
        waitFor(() -> got[0] != null);
        // The listener is removed so later inits do not write into this stale holder.
        AppConfig.getInstance().removeListener(listener);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 20 s of real time. Each pass advances the main looper by 50 ms of virtual
        // time and sleeps 20 ms so worker threads can progress. The final assert fails the test if
        // the condition never held.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A matching view's children are not searched; results come in depth-first, child-index
        // order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}

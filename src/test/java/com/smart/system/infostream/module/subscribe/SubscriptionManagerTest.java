/*
 * Tests when SubscriptionManager reports the push switch state and when it offers its one-tap
 * subscribe dialog. Before each test, StubServer.start is called and every news and weather push
 * option is turned off, so results do not depend on earlier tests. The report test counts
 * Analytics log lines while stepping the worker looper from ThreadUtils. The dialog test writes
 * the alive-day count, calls notifyStartPushActivity and then showDialogIfNeed through offer, and
 * reads the newest dialog.
 */
package com.smart.system.infostream.module.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Switch;

import org.robolectric.RuntimeEnvironment;

import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushOptionsSwitchStateManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.data.SmartInfoPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {
    /**
     * Preference key of the manager's SubscriptionPrefsBean; the tests write and read that bean
     * directly.
     */
    private static final String KEY = "subscription_prefs_params";
    private final Application app = RuntimeEnvironment.getApplication();
    private PushOptionsSwitchStateManager options;

    @Before
    public void setUp() {
        StubServer.start();
        options = PushManager.getInstance().getOptionsManager();
        options.setOptionsEnabled(PushOptionsSwitchStateManager.NEWS_KEYS, false);
        options.setOptionsEnabled(PushOptionsSwitchStateManager.WEATHER_KEYS, false);
    }

    @Test
    public void checkReportsOncePerDayAfterFiveSeconds() {
        SubscriptionPrefsBean stored = new SubscriptionPrefsBean();
        // A last-check date long past makes today's check due.
        stored.lastCheckSubscriptionDate = "2000-01-01";
        SmartInfoPrefs.get().putObject(app, KEY, stored);
        SubscriptionManager manager = new SubscriptionManager();
        ShadowLooper worker = shadowOf(ThreadUtils.getHandler().getLooper());

        manager.check("test");
        // No event after 4900 ms and one after 100 ms more: the report fires 5 seconds after
        // check, and on the worker looper, since only that looper is stepped.
        worker.idleFor(Duration.ofMillis(4900));
        assertEquals(0, stateEvents());
        worker.idleFor(Duration.ofMillis(100));
        assertEquals(1, stateEvents());
        String today = DateUtils.DATE_FORMAT.get().format(DateUtils.now());
        assertEquals(today, SmartInfoPrefs.get().getObject(app, KEY, SubscriptionPrefsBean.class).lastCheckSubscriptionDate);

        // A second check on the same day logs nothing more, even after the full 5 seconds, because
        // the stored date is now today.
        manager.check("test");
        worker.idleFor(Duration.ofSeconds(5));
        assertEquals(1, stateEvents());
    }

    @Test
    public void oneTapDialogFollowsAliveDaysAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubscriptionManager manager = new SubscriptionManager();
        setAliveDays(2);
        // With 2 alive days, no dialog appears even after a landing page with both values.
        assertNull(offer(manager, activity, "push", "f"));
        setAliveDays(3);
        // Day 3: only after a landing page with both values.
        manager.showDialogIfNeed(activity);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(offer(manager, activity, "push", null));
        Dialog dialog = offer(manager, activity, "push", "f");
        assertNotNull(dialog);
        // Cancel closes the dialog and leaves the health option off.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(options.isOptionEnabled("healthNoti"));

        setAliveDays(6);
        assertNull(offer(manager, activity, "push", "f"));
        setAliveDays(7);
        dialog = offer(manager, activity, "push", "f");
        assertNotNull(dialog);
        ((Switch) dialog.findViewById(R.id.switch_weather)).setChecked(false);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(options.areOptionsEnabled(PushOptionsSwitchStateManager.NEWS_KEYS));
        assertFalse(options.isOptionEnabled("rainNoti"));
        assertTrue(SmartInfoPrefs.get().getObject(app, KEY, SubscriptionPrefsBean.class).doNotRemindAgain);

        // Day 11 gives no dialog either, after the OK press stored doNotRemindAgain.
        setAliveDays(11);
        assertNull(offer(manager, activity, "push", "f"));
    }

    private static Dialog offer(SubscriptionManager manager, Activity activity, String from, String flag) {
        // The reset comes first, so a dialog from an earlier call is not taken as the result;
        // idling the main looper lets a posted show run.
        ShadowDialog.reset();
        manager.notifyStartPushActivity(activity, from, flag);
        manager.showDialogIfNeed(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** As AliveDaysRecorder keeps the count of days the app ran, with today recorded. */
    private void setAliveDays(int days) {
        // The count and today's date go straight into the preferences, and commit writes at once,
        // so the manager reads the wanted day count on its next call.
        app.getSharedPreferences("commonlib_alive_days", 0).edit().putInt("count", days)
                .putString("lastDate", DateUtils.DATE_FORMAT.get().format(DateUtils.now())).commit();
    }

    private static long stateEvents() {
        return ShadowLog.getLogsForTag("Analytics").stream()
                .filter(log -> log.msg.startsWith("subscribe_switch_state")).count();
    }
}

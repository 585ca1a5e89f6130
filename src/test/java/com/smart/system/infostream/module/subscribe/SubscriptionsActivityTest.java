/*
 * Exercises SubscriptionsActivity. Its switches are read from the content layout in screen order,
 * then clicked to check what each one stores in the push options and how a group and its children
 * follow each other. Setup turns all news and weather options off except lifeNoti, grants the
 * notification permission and enables notifications. Later steps turn notifications off to check
 * that a change waits for a pause and resume, and is kept or undone by the state then. Last, the
 * screen is destroyed and the PushManager log is polled for a single report.
 */
package com.smart.system.infostream.module.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Switch;

import org.robolectric.RuntimeEnvironment;

import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushOptionsSwitchStateManager;
import com.smart.system.infostream.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PushOptionsSwitchStateManager options;

    @Before
    public void setUp() {
        StubServer.start();
        options = PushManager.getInstance().getOptionsManager();
        options.setOptionsEnabled(PushOptionsSwitchStateManager.NEWS_KEYS, false);
        options.setOptionsEnabled(PushOptionsSwitchStateManager.WEATHER_KEYS, false);
        options.setOptionEnabled("lifeNoti", true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        setNotificationsEnabled(true);
    }

    private void setNotificationsEnabled(boolean enabled) {
        // Sets what the shadow notification manager reports as enabled; the steps below switch
        // this on and off.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(enabled);
    }

    /** Screen order: news group, its 3 children, weather group, its 8 children. */
    private static List<Switch> switches(SubscriptionsActivity activity) {
        List<Switch> list = new ArrayList<>();
        // Each child of content is taken as a group, and each child of a group must be a
        // SubscriptionView or the cast fails; rows are added group by group.
        ViewGroup content = activity.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup group = (ViewGroup) content.getChildAt(i);
            for (int j = 0; j < group.getChildCount(); j++) {
                list.add(((SubscriptionView) group.getChildAt(j)).getSwitch());
            }
        }
        return list;
    }

    @Test
    public void switchesShowStoreAndReportOptions() throws InterruptedException {
        ActivityController<SubscriptionsActivity> controller = Robolectric.buildActivity(SubscriptionsActivity.class).setup();
        List<Switch> s = switches(controller.get());
        // 13 = 1 + 3 + 1 + 8. Index 2 is the lifeNoti child, on from setup, while group 0 is off
        // because not all of its children are on.
        assertEquals(13, s.size());
        assertFalse(s.get(0).isChecked());
        assertFalse(s.get(1).isChecked());
        assertTrue(s.get(2).isChecked());

        // Children on: each stored; the group follows once all of them are on.
        s.get(1).performClick();
        assertTrue(options.isOptionEnabled("healthNoti"));
        assertFalse(s.get(0).isChecked());
        s.get(3).performClick();
        assertTrue(s.get(0).isChecked());

        // Group off: every child off.
        s.get(0).performClick();
        for (int i = 1; i <= 3; i++) {
            assertFalse(s.get(i).isChecked());
            assertFalse(options.isOptionEnabled(PushOptionsSwitchStateManager.NEWS_KEYS[i - 1]));
        }

        // A child already on when its group turns on still stores its next change.
        s.get(1).performClick();
        s.get(0).performClick();
        s.get(1).performClick();
        assertFalse(options.isOptionEnabled("healthNoti"));

        // The same when the group waits for notifications to be allowed.
        setNotificationsEnabled(false);
        s.get(0).performClick();
        // The settings intent is taken off the queue here, so the later getNextStartedActivity
        // call sees only the intent from the weather click.
        shadowOf(controller.get()).getNextStartedActivity();
        setNotificationsEnabled(true);
        controller.pause().resume();
        assertTrue(options.isOptionEnabled("healthNoti"));
        s.get(2).performClick();
        assertFalse(options.isOptionEnabled("lifeNoti"));

        // Notifications off: the settings screen opens, and the change waits for the return.
        setNotificationsEnabled(false);
        s.get(5).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertFalse(options.isOptionEnabled("rainNoti"));
        setNotificationsEnabled(true);
        controller.pause().resume();
        assertTrue(options.isOptionEnabled("rainNoti"));
        assertTrue(s.get(5).isChecked());

        // Still off on the return: the switch goes back off, nothing stored.
        setNotificationsEnabled(false);
        s.get(6).performClick();
        controller.pause().resume();
        assertFalse(s.get(6).isChecked());
        assertFalse(options.isOptionEnabled("snowNoti"));

        // Leaving reports once; the baseline leaves out late reports of earlier tests.
        long before = reports();
        controller.pause().stop().destroy();
        // The report is logged later, off this thread, so the loop polls up to 100 times at 50 ms
        // (5 s) for a change. It then waits 200 ms more, so a second report would show up and
        // break the equality.
        for (int i = 0; i < 100 && reports() == before; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(before + 1, reports());
    }

    private static long reports() {
        return ShadowLog.getLogsForTag("PushManager").stream()
                .filter(log -> log.msg.startsWith("options/report -> 200")).count();
    }
}

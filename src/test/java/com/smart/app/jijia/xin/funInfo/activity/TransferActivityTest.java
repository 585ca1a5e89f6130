/*
 * Checks TransferActivity's relay of deep links: startActivity packs the links into an intent
 * flagged FLAG_ACTIVITY_NEW_TASK, and the activity built from that intent starts the links one
 * after another and then finishes. Robolectric records started intents on shadows rather than
 * launching them, so each test reads them back with getNextStartedActivity.
 */
package com.smart.app.jijia.xin.funInfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    /**
     * An intent: URI naming TransferActivity itself with the string extra from=transfer, so it
     * resolves inside this package and the extra can be checked once parsed.
     */
    private static final String KNOWN =
            "intent:#Intent;component=com.smart.app.jijia.xin.funInfo/.activity.TransferActivity;S.from=transfer;end";

    @Test
    public void opensEachDeeplinkInOrderThenFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities(true), starting an intent that no activity resolves throws instead
        // of being recorded, so the second, unhandled link leaves nothing queued; the test expects
        // TransferActivity to carry on and still finish.
        shadowOf(app).checkActivities(true);
        TransferActivity.startActivity(app, KNOWN, "nothing-handles://this");
        Intent start = shadowOf(app).getNextStartedActivity();
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, start).setup().get();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("transfer", opened.getStringExtra("from"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesWithNoDeeplinks() {
        // Built without the packed intent, the activity has no links at all and is expected to
        // finish at once without starting anything.
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the transition screen for one shopping activity end to end. The test builds the activity
 * record from JSON, starts the screen with the static start method from a plain host activity, and
 * builds the screen from the intent that call sent. It waits for loading to end, checks the text
 * and picture, then presses copy and open. Last, it builds the screen again from the same intent
 * and destroys it before the looper runs, so the pending answer must leave that screen as it was.
 */
package com.smart.system.cps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.smart.system.cps.bean.ActivityInfoBean;
import com.smart.system.cps.ui.CpsUiTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TransitionActActivityTest extends CpsUiTestBase {

    @Test
    public void loadsTransitionThenCopiesAndOpens() {
        ActivityInfoBean info = new Gson().fromJson(
                "{\"activityId\":101,\"title\":\"双十二主会场\",\"type\":1,\"platform\":3}", ActivityInfoBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not launch activities that are started, so the intent sent by start is
        // read back from the host's shadow and used to build the screen.
        TransitionActActivity.start(host, info, "Test");
        TransitionActActivity a = Robolectric.buildActivity(TransitionActActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("双十二主会场", a.binding.tvTitle.getText().toString());
        // The description is checked only after the loading view is gone, so it must come from the
        // loaded details.
        await(() -> a.binding.loadingView.getVisibility() == View.GONE);
        assertEquals("全场满300减50", a.binding.tvDesc.getText().toString());
        // the card sits below the title bar and shows the activity's picture
        assertTrue(a.binding.contentLayout.getTop() >= a.binding.tvTitle.getBottom());
        await(() -> a.binding.ivImage.getDrawable() != null);

        a.binding.btnCopy.performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥ACT101￥", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Taobao is not installed: the short url opens in the browser screen, tracked once
        ShadowLog.clear();
        a.binding.btnOpen.performClick();
        assertEquals("http://127.0.0.1:18080/cps/act/101.html", browserUrl(a));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Only INFO lines that start with the event name are counted, so other Analytics logs are
        // left out; a count of exactly one shows the click is tracked once.
        long clicks = ShadowLog.getLogsForTag("Analytics").stream()
                .filter(l -> l.type == Log.INFO && l.msg.startsWith("cps_act_click")).count();
        assertEquals(1, clicks);

        // left before the answer (the looper has not run since the request): the closed screen takes none of it
        ActivityController<TransitionActActivity> left = Robolectric.buildActivity(TransitionActActivity.class, a.getIntent())
                .create().start().resume().pause().stop().destroy();
        settle();
        assertEquals(View.VISIBLE, left.get().binding.loadingView.getVisibility());
    }
}

/*
 * Tests the SmartCPS entry points on an SDK that CpsUiTestBase initialises before each test.
 * Starting CPS with a login opens MainActivity with MineFragment showing the nickname, and logout
 * clears the login, the token and the Wx login flag. The widget factories must return their
 * expected types, and the interstitial widget opens TransitionActActivity when clicked.
 */
package com.smart.system.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.cps.ui.CpsUiTestBase;
import com.smart.system.cps.ui.activity.MainActivity;
import com.smart.system.cps.ui.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import cps.sdk.internal.core.manager.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class SmartCPSTest extends CpsUiTestBase {

    @Test
    public void startCpsOpensMineThenLogoutClearsLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host only records the started intent; MainActivity is then built from that intent,
        // so what it shows depends on the intent's contents.
        SmartCPS.startCPS(host, new SmartAuthLogin("union-1", "小明", ""));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.smart_cps_container);
        assertNotNull(mine);
        TextView nickname = mine.binding.nickname;
        // The nickname is filled in asynchronously, so await runs the looper until it matches.
        await(() -> "小明".equals(nickname.getText().toString()));
        assertTrue(SmartCPS.getInstance().isWxLogin());

        AtomicReference<Boolean> out = new AtomicReference<>();
        // out is read right after logout returns with no waiting, so the callback is expected to
        // have run synchronously with true.
        SmartCPS.getInstance().logout(new FnRunnable<Boolean>() {
            @Override
            public void call(Boolean ok) {
                out.set(ok);
            }
        });
        assertEquals(Boolean.TRUE, out.get());
        assertFalse(SmartCPS.getInstance().isWxLogin());
        assertNull(SmartCPS.getInstance().getSmartCPSLogin());
        assertNull(ConfigManager.getLoginManager().getToken());
    }

    @Test
    public void widgetsAndInterstitial() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SmartCPS.createMainWidget(host, new SmartCPSMainWidgetParams()) instanceof SmartCPSMainWidget);
        assertTrue(SmartCPS.createHomeWidget(host, new SmartCPSHomeWidgetParams()) instanceof SmartCPSHomeWidget);
        assertTrue(SmartCPS.createLiveWidget(host, new SmartCPSLiveWidgetParams()) instanceof SmartCPSLiveWidget);

        AtomicReference<View> widget = new AtomicReference<>();
        // The widget is handed over through the callback, so await runs the looper until it has
        // been set.
        SmartCPS.getInterstitialActWidget(host, widget::set);
        await(() -> widget.get() != null);
        widget.get().performClick();
        assertEquals("com.smart.system.cps.ui.activity.TransitionActActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

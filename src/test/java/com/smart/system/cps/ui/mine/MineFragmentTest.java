/*
 * Drives the Mine tab inside MainActivity against loaded user and product data. A first
 * MainActivity is destroyed before its requests are answered. A second one is then set up, and the
 * test waits for the nickname and six products and checks four income figures. It clears both,
 * pulls to refresh and steps the main looper until the refresh layout is idle and the products are
 * back. Last, it clicks each menu entry to check which screen or page opens.
 */
package com.smart.system.cps.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.smart.system.cps.R;
import com.smart.system.cps.ui.CpsUiTestBase;
import com.smart.system.cps.ui.activity.FavoriteActivity;
import com.smart.system.cps.ui.activity.MainActivity;
import com.smart.system.cps.ui.activity.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cps.sdk.internal.core.databinding.MineFragmentBinding;
import cps.sdk.internal.core.manager.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends CpsUiTestBase {

    @Test
    public void showsUserAndProductsRefreshesAndOpensPages() {
        // a page left before the answers (the looper has not run since the requests) takes none of them
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
        settle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is taken from the container and cast to MineFragment, so the test fails at
        // once if another fragment sits there.
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.smart_cps_container);
        MineFragmentBinding b = mine.binding;
        await(() -> "省钱达人".equals(b.nickname.getText().toString()) && mine.adapter.getItemCount() == 6);
        assertEquals("128.50", b.monthIncome.getText().toString());
        assertEquals("3.20", b.todayIncome.getText().toString());
        assertEquals("567.89", b.totalIncome.getText().toString());
        assertEquals("42.10", b.withdrawMoney.getText().toString());

        // pull to refresh: both come again and the spinner stops
        b.nickname.setText("");
        mine.adapter.setProducts(null);
        b.refreshLayout.autoRefresh();
        await(() -> {
            // Each check moves the main looper on by 100 ms, so delayed steps of the refresh can
            // run while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return b.refreshLayout.getState() == RefreshState.None && mine.adapter.getItemCount() == 6;
        });
        assertEquals("省钱达人", b.nickname.getText().toString());

        b.withdraw.performClick();
        String url = browserUrl(main);
        // The token is read after sign-in, and the withdraw address must carry that same token.
        String token = ConfigManager.getLoginManager().getToken();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/cps/transferCPS.html?t="));
        assertTrue(url, url.contains("#/?ta=4210&token=" + token + "&vn="));

        b.myOrder.performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        b.favorite.performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        b.guide.performClick();
        assertEquals("http://127.0.0.1:18080/cps/guide.html", browserUrl(main));
        b.incomeStatement.performClick();
        assertEquals("http://127.0.0.1:18080/cps/income.html", browserUrl(main));
        b.orderQa.performClick();
        assertEquals("http://127.0.0.1:18080/cps/order_qa.html", browserUrl(main));
    }
}

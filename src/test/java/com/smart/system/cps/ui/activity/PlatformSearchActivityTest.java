/*
 * Checks PlatformSearchActivity against the platform config that StubServer returns. The activity
 * builds one card per supported platform in config order and rejects blank queries with a toast.
 * Each search goes into a history shown as chips newest first without duplicates and saved in
 * SearchHistory, and the delete button clears both after confirmation.
 */
package com.smart.system.cps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.cps.ui.CpsUiTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cps.sdk.internal.core.manager.ConfigManager;
import cps.sdk.internal.core.service.search.SearchHistory;

@RunWith(RobolectricTestRunner.class)
public class PlatformSearchActivityTest extends CpsUiTestBase {

    /**
     * Types the query and presses the search button, as a user would.
     */
    private static void search(PlatformSearchActivity a, String text) {
        a.binding.editSearch.setText(text);
        a.binding.btnSearch.performClick();
    }

    private static String chip(PlatformSearchActivity a, int i) {
        // Each history chip keeps its query in its tag, which is read instead of the displayed
        // text.
        return (String) a.binding.historyFlowLayout.getChildAt(i).getTag();
    }

    @Test
    public void searchesThePlatformsOfTheConfigAndKeepsHistory() {
        // The cards are built from the config, so the test waits until the supported platforms
        // have loaded.
        await(() -> ConfigManager.getInstance().getConfigInfo().getSupportPlatforms() != null);
        PlatformSearchActivity a = Robolectric.buildActivity(PlatformSearchActivity.class).setup().get();
        // config [3, 1, 2]: JD left out, Taobao first
        assertEquals("[淘宝, 抖音, 拼多多]", a.cardViews.toString());
        assertEquals(View.GONE, a.binding.historyContainer.getVisibility());

        // A query of spaces only counts as empty.
        search(a, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search(a, "红糖");
        search(a, "蓝牙");
        RecyclerView results = (RecyclerView) a.getCurrentCardView().getChildAt(0);
        // The current card shows the last query, 蓝牙, for which one result is expected.
        await(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(2, a.binding.historyFlowLayout.getChildCount());
        assertEquals("蓝牙", chip(a, 0));
        // Searching 红糖 again moves it to the front instead of adding a third chip.
        search(a, "红糖");
        assertEquals(2, a.binding.historyFlowLayout.getChildCount());
        assertEquals("红糖", chip(a, 0));
        // The stored list runs oldest first, the reverse of the chip order.
        assertEquals(Arrays.asList("蓝牙", "红糖"), new SearchHistory().getAll());

        a.binding.btnDeleteHistory.performClick();
        // The confirm button is found by its text with findText, inside the latest dialog's
        // window.
        View ok = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ok.performClick();
        assertEquals(0, a.binding.historyFlowLayout.getChildCount());
        assertTrue(new SearchHistory().getAll().isEmpty());
    }
}

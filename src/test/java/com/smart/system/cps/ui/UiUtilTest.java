/*
 * Pins UiUtil's formatting rules with concrete values: amounts in hundredths shown as yuan
 * strings, sales and fan counts, coupon and gift labels, share text built from a product link, and
 * pruning of activity lists. The class extends CpsUiTestBase, so the SDK is initialised before
 * each test.
 */
package com.smart.system.cps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.system.cps.bean.ActivityInfoBean;
import com.smart.system.cps.bean.ProductLinkBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiUtilTest extends CpsUiTestBase {

    @Test
    public void formatsMoneySalesAndCoupons() {
        // With no digit count, trailing zeros are dropped, so 1230 gives 12.3 and 1200 gives 12;
        // with a count, 1299 at 0 digits rounds up to 13 and 4210 at 2 digits keeps 42.10.
        assertEquals("12.34", UiUtil.toYuanFormat(1234));
        assertEquals("12.3", UiUtil.toYuanFormat(1230));
        assertEquals("12", UiUtil.toYuanFormat(1200));
        assertEquals("13", UiUtil.toYuanFormat(1299, 0));
        assertEquals("42.10", UiUtil.toYuanFormat(4210, 2));

        // A non-empty label wins over the count; an empty label with 10000 gives the plain number,
        // null with 12345 gives one decimal in 万, and 12345678 is 1234.5678 万, rounded to 1235万.
        assertEquals("3千", UiUtil.getSalesLabel("3千", 99999));
        assertEquals("10000", UiUtil.getSalesLabel("", 10000));
        assertEquals("1.2万", UiUtil.getSalesLabel(null, 12345));
        assertEquals("1235万", UiUtil.getSalesLabel(null, 12345678));
        assertEquals("1.2W", UiUtil.getFansLabel(12345));
        // 99999 is 9.9999 W, which one decimal rounds to 10.0W.
        assertEquals("10.0W", UiUtil.getFansLabel(99999));

        // Each part appears only when it is non-zero, joined by "+"; both zero gives null, not an
        // empty string.
        assertEquals("5元券+3元礼金", UiUtil.getCouponGiftString(500, 300));
        assertEquals("5元券", UiUtil.getCouponGiftString(500, 0));
        assertEquals("3元礼金", UiUtil.getCouponGiftString(0, 300));
        assertNull(UiUtil.getCouponGiftString(0, 0));
    }

    @Test
    public void shareTextTakesCommandThenZlinkThenShortUrl() {
        // The command is used when it is non-empty, then the zlink, then the short URL; platforms
        // 4 and 2 get a bracketed prefix while 7 gets none, and in these cases the on-sale line
        // appears only when the second price is non-zero and differs, so 4400 with 0 still shows
        // 44元.
        assertEquals("【京东】键盘\n【在售价】19.99元\n【到手价】14.99元\n-----------------\n口令",
                UiUtil.newShareText(4, "键盘", 1999, 1499, new ProductLinkBean(null, "口令", "z", "s")));
        assertEquals("【拼多多】壶\n【到手价】44元\n-----------------\n下单链接：z",
                UiUtil.newShareText(2, "壶", 4400, 4400, new ProductLinkBean(null, "", "z", "s")));
        assertEquals("壶\n【到手价】44元\n-----------------\n下单链接：s",
                UiUtil.newShareText(7, "壶", 4400, 0, new ProductLinkBean(null, null, null, "s")));
    }

    @Test
    public void removesUnsupportedActivitiesDownToMustSize() {
        List<ActivityInfoBean> acts = new Gson().fromJson("[{\"activityId\":1,\"type\":9},{\"activityId\":2,\"type\":1},"
                + "{\"activityId\":3,\"type\":8},{\"activityId\":4,\"type\":7}]", new TypeToken<List<ActivityInfoBean>>() {
        }.getType());
        // Four items with mustSize 2 leave room for two removals, so the later ids 3 and 4 go and
        // ids 1 and 2 stay; the third argument, 5, is expected as the plate type on what remains.
        UiUtil.removeNotSupportedActivityInfo(acts, 2, 5);
        // later items go first, and only while more than mustSize are left
        assertEquals(2, acts.size());
        assertEquals(1, acts.get(0).getActivityId());
        assertEquals(2, acts.get(1).getActivityId());
        assertEquals(5, acts.get(0).getPlateType());
        assertEquals(0, acts.get(0).getGroupIndex());
    }
}

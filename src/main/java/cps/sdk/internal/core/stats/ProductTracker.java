/*
 * Each public method turns a bean into a DataMap of string fields and hands it with an event name
 * to send, which posts it with the application context. act and product build the shared base
 * maps: act adds id and platform only when the bean is non-null, so events are still sent with
 * fewer fields when data is missing. Numbers are turned into strings with String.valueOf before
 * they are put.
 */
package cps.sdk.internal.core.stats;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.analysis.Analytics;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.bean.ActivityInfoBean;
import com.smart.system.cps.bean.ProductBean;
import com.smart.system.cps.bean.ProductDetailBean;

/** CPS events, sent through Analytics. */
public class ProductTracker {

    /**
     * plateType and groupIndex are added only when info is non-null, on top of the id and platform
     * from act.
     */
    public static void track(ActivityInfoBean info) {
        DataMap m = act(info);
        if (info != null) {
            m.put("plateType", String.valueOf(info.getPlateType())).put("groupIndex", String.valueOf(info.getGroupIndex()));
        }
        send("cps_act_item", m);
    }

    public static void trackClick(ProductDetailBean d, String action, int platform, String from, String activityId) {
        send("cps_product_click", product(d, platform, from, activityId).put("action", action));
    }

    public static void trackClickWithExtras(ProductDetailBean d, String action, int platform, String from, String activityId,
                                            String tag, String extra1, String extra2, String extra3) {
        // Sends under the same cps_product_click name as trackClick and adds tag to that map.
        send("cps_product_click", product(d, platform, from, activityId).put("action", action).put("tag", tag));
    }

    public static void trackShow(ProductDetailBean d, int platform, String from, String activityId) {
        send("cps_product_show", product(d, platform, from, activityId));
    }

    public static void trackExposure(ActivityInfoBean info, String from) {
        send("cps_act_exposure", act(info).put("from", from));
    }

    public static void trackLoadResult(ActivityInfoBean info, ApiError error) {
        // A null error puts a null code instead of a number string.
        send("cps_act_load", act(info).put("code", error == null ? null : String.valueOf(error.code)));
    }

    /**
     * A null success stays null rather than becoming "false", so an unknown outcome stays separate
     * from a failure.
     */
    public static void trackClick(ActivityInfoBean info, String from, String action, @Nullable Boolean success) {
        send("cps_act_click", act(info).put("from", from).put("action", action)
                .put("success", success == null ? null : String.valueOf(success)));
    }

    public static void trackProductClick(ProductBean p, String from, @Nullable String activityId) {
        send("cps_product_list_click", DataMap.create().put("id", p == null ? null : p.getProductId())
                .put("platform", p == null ? null : String.valueOf(p.getPlatform()))
                .put("from", from).put("activityId", activityId));
    }

    /**
     * platform comes from the argument, not from the bean; a null bean leaves only id null.
     */
    private static DataMap product(ProductDetailBean d, int platform, String from, String activityId) {
        return DataMap.create().put("id", d == null ? null : d.getProductId()).put("platform", String.valueOf(platform))
                .put("from", from).put("activityId", activityId);
    }

    /**
     * Returns an empty map for null info, so callers can still chain put on it.
     */
    private static DataMap act(ActivityInfoBean info) {
        DataMap m = DataMap.create();
        if (info != null) {
            m.put("id", String.valueOf(info.getActivityId())).put("platform", String.valueOf(info.getPlatform()));
        }
        return m;
    }

    private static void send(String name, DataMap map) {
        Analytics.onEvent(SmartCPS.getApplication(), name, map);
    }
}

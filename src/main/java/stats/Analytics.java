/*
 * Forwards events to the common analytics facade, converting EventParams into its DataMap when
 * parameters are given.
 */
package stats;

import android.content.Context;

import com.smart.system.commonlib.analysis.DataMap;

import java.util.Map;

/** The weather SDK's events, handed to the common analytics facade. */
public class Analytics {

    public static void onEvent(Context context, String event) {
        com.smart.system.commonlib.analysis.Analytics.onEvent(context, event);
    }

    public static void onEventWithParams(Context context, String event, EventParams params) {
        DataMap map = DataMap.create();
        // Entries are copied in the order they were put, since EventParams keeps a LinkedHashMap.
        for (Map.Entry<String, String> e : params.toMap().entrySet()) {
            map.put(e.getKey(), e.getValue());
        }
        com.smart.system.commonlib.analysis.Analytics.onEvent(context, event, map);
    }
}

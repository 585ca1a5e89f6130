package com.smart.app.jijia.xin.funInfo.analysis;

import com.smart.app.jijia.xin.funInfo.MyApplication;
import com.smart.app.jijia.xin.funInfo.ui.ballwidget.BallBean;
import com.smart.system.commonlib.analysis.Analytics;
import com.smart.system.commonlib.analysis.DataMap;

/** The app's own analytics events. */
public class AppEvents {

    public static void onMinorsResult(String scene, int type) {
        Analytics.onEvent(MyApplication.getContext(), "minors_result",
                DataMap.create().put("scene", scene).put("type", String.valueOf(type)));
    }

    public static void onBallClick(BallBean ball, String from, String scene, String extra, boolean ballEnabled) {
        DataMap map = DataMap.create().put("name", ball.getName());
        putIfSet(map, "from", from);
        putIfSet(map, "scene", scene);
        putIfSet(map, "extra", extra);
        Analytics.onEvent(MyApplication.getContext(), "ball_click", map.put("enabled", String.valueOf(ballEnabled)));
    }

    public static void onBallSwitch(boolean enabled) {
        Analytics.onEvent(MyApplication.getContext(), "ball_switch", DataMap.create().put("enable", String.valueOf(enabled)));
    }

    private static void putIfSet(DataMap map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}

package com.smart.system.commonlib.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/** Subscription switches: one int per key (1 on, 0 off, off by default); reportOptions sends them to the push server. */
public class PushOptionsSwitchStateManager {
    public static final String[] NEWS_KEYS = {"healthNoti", "lifeNoti", "aroundNoti"};
    public static final String[] WEATHER_KEYS = {"rainNoti", "snowNoti", "variableNoti", "highNoti", "lowNoti", "windNoti", "airNoti", "alarmNoti"};

    private final PushManager manager;
    private final SharedPreferences sp;

    PushOptionsSwitchStateManager(PushManager manager) {
        this.manager = manager;
        sp = manager.context.getSharedPreferences("smart_push_options", Context.MODE_PRIVATE);
    }

    public boolean isOptionEnabled(String key) {
        return sp.getInt(key, 0) == 1;
    }

    public boolean areOptionsEnabled(String[] keys) {
        for (String key : keys) {
            if (!isOptionEnabled(key)) {
                return false;
            }
        }
        return true;
    }

    public void setOptionEnabled(String key, boolean enabled) {
        sp.edit().putInt(key, enabled ? 1 : 0).apply();
    }

    public void setOptionsEnabled(String[] keys, boolean enabled) {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.putInt(key, enabled ? 1 : 0);
        }
        editor.apply();
    }

    public Map<String, Integer> getOptionStates() {
        Map<String, Integer> states = new LinkedHashMap<>();
        for (String key : NEWS_KEYS) {
            states.put(key, isOptionEnabled(key) ? 1 : 0);
        }
        for (String key : WEATHER_KEYS) {
            states.put(key, isOptionEnabled(key) ? 1 : 0);
        }
        return states;
    }

    public void reportOptions(String scene) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("scene", scene);
        form.put("notifyEnabled", manager.notifyEnabled());
        form.put("options", new Gson().toJson(getOptionStates()));
        manager.post("options/report", form);
    }
}

package com.smart.system.commonlib.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.system.commonlib.ContextHolder;
import com.smart.system.commonlib.DateUtils;

/** Counts the distinct calendar days on which the app ran. */
public class AliveDaysRecorder {
    private static final AliveDaysRecorder INSTANCE = new AliveDaysRecorder();

    public static AliveDaysRecorder getInstance() {
        return INSTANCE;
    }

    public int getAliveDays() {
        return recordToday();
    }

    public synchronized int recordToday() {
        SharedPreferences sp = ContextHolder.getContext().getSharedPreferences("commonlib_alive_days", Context.MODE_PRIVATE);
        String today = DateUtils.DATE_FORMAT.get().format(DateUtils.now());
        int count = sp.getInt("count", 0);
        if (!today.equals(sp.getString("lastDate", null))) {
            count++;
            sp.edit().putInt("count", count).putString("lastDate", today).apply();
        }
        return count;
    }
}

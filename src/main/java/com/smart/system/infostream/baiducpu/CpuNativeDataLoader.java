/*
 * Hands out one random identifier per install, keeping it in the SDK preferences so every later
 * call returns the same value.
 */
package com.smart.system.infostream.baiducpu;

import android.content.Context;

import com.smart.system.infostream.data.SmartInfoPrefs;

import java.util.UUID;

public class CpuNativeDataLoader {
    private static final String KEY_USER_ID = "cpu_user_id";

    /**
     * A per-install id, made once (32 hex chars) and stored.
     */
    public static synchronized String getUserId(Context context) {
        String userId = SmartInfoPrefs.get().getObject(context, KEY_USER_ID, String.class);
        if (userId == null || userId.isEmpty()) {
            // A missing or empty stored value makes a new UUID with its dashes removed; the class
            // lock stops two concurrent first calls in one process from storing different ids.
            userId = UUID.randomUUID().toString().replace("-", "");
            SmartInfoPrefs.get().putObject(context, KEY_USER_ID, userId);
        }
        return userId;
    }
}

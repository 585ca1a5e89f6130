/*
 * A process-wide, synchronized map from string keys to objects.
 */
package com.smart.system.commonlib;

import java.util.HashMap;
import java.util.Map;

/** Hands objects to fragments by id instead of through a Bundle. */
public class ObjectCache {
    private static final ObjectCache INSTANCE = new ObjectCache();
    /**
     * Entries stay until removed; get does not remove them, so the object stays referenced until
     * remove is called.
     */
    private final Map<String, Object> map = new HashMap<>();

    public static ObjectCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        // The same key overwrites the old value, and a stored null reads back like a missing key.
        map.put(key, value);
    }

    public synchronized Object get(String key) {
        return map.get(key);
    }

    public synchronized Object remove(String key) {
        return map.remove(key);
    }
}

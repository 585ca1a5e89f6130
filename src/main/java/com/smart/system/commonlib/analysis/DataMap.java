package com.smart.system.commonlib.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

/** Ordered event properties read by Analytics. */
public class DataMap {
    final Map<String, String> map = new LinkedHashMap<>();

    public static DataMap create() {
        return new DataMap();
    }

    public DataMap put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public DataMap add(String key, String value) {
        return put(key, value);
    }
}

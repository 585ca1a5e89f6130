/*
 * Chainable builder of string event parameters kept in insertion order; a repeated key overwrites
 * its earlier value.
 */
package stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventParams {
    private final Map<String, String> map = new LinkedHashMap<>();

    public EventParams put(String key, String value) {
        map.put(key, value);
        return this;
    }

    Map<String, String> toMap() {
        return map;
    }
}

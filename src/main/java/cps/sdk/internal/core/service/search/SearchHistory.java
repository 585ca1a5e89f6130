/*
 * Stores search keywords as one JSON string array under a single key in the private "smart_cps"
 * preferences. Each add reads the whole list, moves the keyword to the newest end, trims the
 * oldest entries beyond MAX, and writes the list back with apply.
 */
package cps.sdk.internal.core.service.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.smart.system.cps.SmartCPS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The last 10 search keywords, oldest first. */
public class SearchHistory {
    private static final String KEY = "search_history";
    private static final int MAX = 10;
    private final Gson gson = new Gson();

    public SearchHistory() {
    }

    private SharedPreferences prefs() {
        return SmartCPS.getApplication().getSharedPreferences("smart_cps", Context.MODE_PRIVATE);
    }

    public List<String> getAll() {
        String json = prefs().getString(KEY, null);
        // A missing key, or JSON that decodes to null, yields an empty mutable list rather than
        // null.
        String[] items = json == null ? null : gson.fromJson(json, String[].class);
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }

    public void add(String keyword) {
        List<String> all = getAll();
        // Removing first keeps keywords unique: adding b to [a, b, c] gives [a, c, b].
        all.remove(keyword);
        all.add(keyword);
        while (all.size() > MAX) all.remove(0);
        prefs().edit().putString(KEY, gson.toJson(all)).apply();
    }

    public void clear() {
        prefs().edit().remove(KEY).apply();
    }
}

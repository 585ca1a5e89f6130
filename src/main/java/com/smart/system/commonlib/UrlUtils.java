/*
 * Builds URL query strings.
 */
package com.smart.system.commonlib;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlUtils {
    /** "k1=v1&k2=v2", each name and value URL-encoded; no leading '?'. */
    public static String buildQuery(List<Pair<String, String>> params, String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Pair<String, String> p : params) {
                // Adds a separator before every pair except the first, so an empty list gives "".
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // For example, (q, "a b") and (n, null) with UTF-8 give q=a+b&n=, since URLEncoder
                // turns spaces into +. A null name makes encode throw.
                sb.append(URLEncoder.encode(p.first, charset)).append('=')
                        .append(p.second == null ? "" : URLEncoder.encode(p.second, charset));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}

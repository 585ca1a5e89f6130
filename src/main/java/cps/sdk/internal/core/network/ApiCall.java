/*
 * Performs one HTTP request with HttpURLConnection and parses the UTF-8 JSON body into the Type
 * captured by ApiClient. enqueue runs execute through TaskExecutor and posts the outcome to
 * ThreadUtils' main handler. Any exception, including a non-200 status or an empty parse, becomes
 * onFailure with an ApiError of code -1 and the exception message. Any parsed body goes to
 * onSuccess, so server-level result codes are the caller's to check.
 */
package cps.sdk.internal.core.network;

import com.google.gson.Gson;
import com.smart.system.commonlib.TaskExecutor;
import com.smart.system.commonlib.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cps.sdk.internal.core.stats.ApiError;

/** One HTTP request whose JSON answer is parsed into T; enqueue runs it off the main thread. */
public class ApiCall<T> {
    private static final Gson GSON = new Gson();
    private final boolean post;
    private final String url;
    private final RequestParams params;
    private final Type type;

    ApiCall(boolean post, String url, RequestParams params, Type type) {
        this.post = post;
        this.url = url;
        this.params = params;
        this.type = type;
    }

    public void enqueue(ApiCallback<T> cb) {
        TaskExecutor.execute(() -> {
            T result = null;
            ApiError error = null;
            try {
                result = execute();
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null".
                error = new ApiError(-1, String.valueOf(e.getMessage()));
            }
            final T r = result;
            final ApiError err = error;
            ThreadUtils.getMainHandler().post(() -> {
                if (err != null) cb.onFailure(err);
                else cb.onSuccess(r);
            });
        });
    }

    private T execute() throws Exception {
        String query = params.toQuery();
        // GET appends the encoded params after "?", which leaves a trailing "?" when there are
        // none. POST sends them as a form body instead.
        HttpURLConnection c = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
        try {
            // Connecting and reading may each take up to 10 seconds.
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            if (post) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including other 2xx codes, counts as a failure, and the
            // body is not read.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[8192];
                // Copies the body in 8 KB chunks until read stops returning bytes.
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            // Gson returns null for an empty body. This turns that into an exception, so onSuccess
            // never gets null.
            T t = GSON.fromJson(buf.toString("UTF-8"), type);
            if (t == null) throw new java.io.IOException("empty body");
            return t;
        } finally {
            c.disconnect();
        }
    }
}

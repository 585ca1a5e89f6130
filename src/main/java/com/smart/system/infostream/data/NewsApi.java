/*
 * Turns channel and news requests into query URLs, fetches them inside a task given to
 * TaskExecutor and parses the JSON body with Gson into the response classes. getChannels and
 * getNews both start from commonParams, which adds the position id, the per-install user id and
 * the personalisation flag, then pass the URL and the target class to get. get drops a result
 * whose code is not 0, logs failures when debug logging is on, and posts the outcome through the
 * main handler to the caller's Callback.
 */
package com.smart.system.infostream.data;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.TaskExecutor;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.baiducpu.CpuNativeDataLoader;
import com.smart.system.infostream.common.debug.DebugLogUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Client of the news content server. Each result comes on the main thread; it is null on an IO or
 * parse error or when the server's code is not 0.
 */
public class NewsApi {
    private static final String TAG = "NewsApi";
    private static final Gson GSON = new Gson();

    /**
     * Gson fills the fields by their SerializedName keys; a key absent from the JSON leaves its
     * field null.
     */
    public static class ChannelBean {
        @SerializedName("id")
        String id;
        @SerializedName("name")
        String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class NewsItemBean {
        @SerializedName("title")
        String title;
        @SerializedName("source")
        String source;
        @SerializedName("url")
        String url;
        /**
         * An absent key leaves 0; NewsListAdapter treats the value as epoch milliseconds for its
         * relative age text.
         */
        @SerializedName("publishTime")
        long publishTime;
        /**
         * May be null or empty; NewsListAdapter shows only the first entry.
         */
        @SerializedName("images")
        List<String> images;

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public String getUrl() {
            return url;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public List<String> getImages() {
            return images;
        }
    }

    /**
     * Shared envelope of both responses; get treats code 0 as the only success.
     */
    private static class BaseResponse {
        @SerializedName("code")
        int code;
        @SerializedName("msg")
        String msg;
    }

    public static class ChannelListResponse extends BaseResponse {
        @SerializedName("channels")
        List<ChannelBean> channels;

        public List<ChannelBean> getChannels() {
            return channels;
        }
    }

    public static class NewsListResponse extends BaseResponse {
        @SerializedName("items")
        List<NewsItemBean> items;

        public List<NewsItemBean> getItems() {
            return items;
        }
    }

    public static void getChannels(Context ctx, String posId, Callback<ChannelListResponse> cb) {
        get(commonParams(ctx, "info/channels", posId).build().toString(), ChannelListResponse.class, cb);
    }

    /**
     * page is sent as given and pageSize is fixed at 20; a null startSource leaves that parameter
     * out entirely instead of sending it empty.
     */
    public static void getNews(Context ctx, String posId, String channelId, int page, String startSource,
                               Callback<NewsListResponse> cb) {
        Uri.Builder builder = commonParams(ctx, "info/news", posId)
                .appendQueryParameter("channelId", channelId)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pageSize", "20");
        if (startSource != null) {
            builder.appendQueryParameter("startSource", startSource);
        }
        get(builder.build().toString(), NewsListResponse.class, cb);
    }

    /**
     * The path is appended to the base URL string as is, so the resource string must supply any
     * separating slash. A null posId becomes an empty parameter rather than a missing one, and the
     * getUserId call may create and store the id on first use.
     */
    private static Uri.Builder commonParams(Context ctx, String path, String posId) {
        return Uri.parse(ctx.getString(R.string.smart_info_news_base_url) + path).buildUpon()
                .appendQueryParameter("posId", posId == null ? "" : posId)
                .appendQueryParameter("userId", CpuNativeDataLoader.getUserId(ctx))
                .appendQueryParameter("personalized", SmartInfoStream.isPersonalRecommend() ? "1" : "0");
    }

    /**
     * Everything after the request, success or failure, ends in exactly one post of the callback.
     */
    private static <T extends BaseResponse> void get(String url, Class<T> clazz, Callback<T> cb) {
        TaskExecutor.execute(() -> {
            T result = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // 10 s for connect and 10 s for read; a timeout throws, is caught below and yields
                // a null result.
                conn.setConnectTimeout(10_000);
                conn.setReadTimeout(10_000);
                // HttpURLConnection throws from getInputStream on a status of 400 or above, so
                // error bodies never reach Gson.
                try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                    // An empty body makes fromJson return null, which skips the code check and
                    // reaches the callback as null.
                    result = GSON.fromJson(reader, clazz);
                }
                // Example: a body of {"code":1,"msg":"x"} parses fine but is logged and replaced
                // by null here.
                if (result != null && result.code != 0) {
                    DebugLogUtil.d(TAG, "%s -> code %d %s", url, result.code, result.msg);
                    result = null;
                }
            } catch (Exception e) {
                // Every exception lands here, including malformed URLs and JSON syntax errors, so
                // the callback still runs, with null.
                DebugLogUtil.d(TAG, "%s failed: %s", url, e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Copied into a final local because result is reassigned above and the lambda can only
            // capture an effectively final variable.
            final T response = result;
            // Posting keeps the callback on the main thread, where SmartInfoWidget updates its
            // views directly.
            ThreadUtils.getMainHandler().post(() -> cb.call(response));
        });
    }
}

/*
 * Maps each CPS server endpoint to an ApiCall. Each method adds its arguments to the given
 * RequestParams and wraps the full URL, the GET or POST choice and the Gson response type. Nothing
 * is sent until the caller enqueues the returned ApiCall. Login, platform registration and logoff
 * are POSTs with form bodies; every other endpoint is a GET with a query string. Responses use the
 * JsonResult envelope, and callers check its code for 0.
 */
package cps.sdk.internal.core.network;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.smart.system.cps.SmartAuthLogin;
import com.smart.system.cps.bean.ActivityInfoBean;
import com.smart.system.cps.bean.ActivityTransitionBean;
import com.smart.system.cps.bean.ConfigInfoBean;
import com.smart.system.cps.bean.LoginInfoBean;
import com.smart.system.cps.bean.OrderBean;
import com.smart.system.cps.bean.ProductBean;
import com.smart.system.cps.bean.ProductDetailBean;
import com.smart.system.cps.bean.ProductLinkBean;
import com.smart.system.cps.bean.UserBindBean;
import com.smart.system.cps.bean.UserInfoBean;
import com.smart.system.cps.network.JsonResult;

import java.util.List;

/** The CPS server's endpoints (paths relative to RequestParams.getBaseUrl()). */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * The base URL is resolved each time a call is built, so the SmartCPS.TEST_ENV choice applies
     * to calls built after it changes.
     */
    private static <T> ApiCall<T> get(String path, RequestParams p, TypeToken<T> type) {
        return new ApiCall<>(false, RequestParams.getBaseUrl() + path, p, type.getType());
    }

    private static <T> ApiCall<T> post(String path, RequestParams p, TypeToken<T> type) {
        return new ApiCall<>(true, RequestParams.getBaseUrl() + path, p, type.getType());
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds JsonResult with
     * a ProductDetailBean inside rather than a generic map. The same pattern applies to every
     * endpoint below.
     */
    public ApiCall<JsonResult<ProductDetailBean>> getProductDetail(String productId, int platform, RequestParams p) {
        // put changes and returns the same RequestParams, so the caller's instance ends up
        // carrying these keys. Putting a key again overwrites its value but keeps its first
        // position in the query.
        return get("api/product/detail", p.put("productId", productId).put("platform", platform),
                new TypeToken<JsonResult<ProductDetailBean>>() {});
    }

    public ApiCall<JsonResult<ActivityTransitionBean>> getActivityTransition(int activityId, RequestParams p) {
        return get("api/activity/transition", p.put("activityId", activityId),
                new TypeToken<JsonResult<ActivityTransitionBean>>() {});
    }

    public ApiCall<JsonResult<List<ProductBean>>> getRecommendProducts(int page, int pageSize, RequestParams p) {
        return get("api/product/recommend", p.put("page", page).put("pageSize", pageSize),
                new TypeToken<JsonResult<List<ProductBean>>>() {});
    }

    /**
     * The keyword is URL-encoded later by toQuery, so any text can be sent; a null keyword is left
     * out.
     */
    public ApiCall<JsonResult<List<ProductBean>>> searchProducts(String keyword, int platform, int page, int pageSize, RequestParams p) {
        return get("api/product/search", p.put("keyword", keyword).put("platform", platform).put("page", page).put("pageSize", pageSize),
                new TypeToken<JsonResult<List<ProductBean>>>() {});
    }

    public ApiCall<JsonResult<ProductLinkBean>> getProductLink(String productId, int platform, @Nullable Integer pathType,
                                                               @Nullable String sourceId, @Nullable String ext, RequestParams p) {
        // pathType, sourceId and ext are dropped from the query when null, because put skips null
        // values.
        return get("api/product/link", p.put("productId", productId).put("platform", platform).put("pathType", pathType)
                .put("sourceId", sourceId).put("ext", ext), new TypeToken<JsonResult<ProductLinkBean>>() {});
    }

    public ApiCall<JsonResult<LoginInfoBean>> login(@Nullable SmartAuthLogin auth, RequestParams p) {
        // Without a SmartAuthLogin only the common params are posted; with one, its unionId,
        // nickname and avatar are added.
        if (auth != null) {
            p.put("unionId", auth.getUnionId()).put("nickname", auth.getNickname()).put("avatar", auth.getAvatar());
        }
        return post("api/user/login", p, new TypeToken<JsonResult<LoginInfoBean>>() {});
    }

    public ApiCall<JsonResult<UserInfoBean>> getUserInfo(RequestParams p) {
        return get("api/user/info", p, new TypeToken<JsonResult<UserInfoBean>>() {});
    }

    public ApiCall<JsonResult<ConfigInfoBean>> getConfig(RequestParams p) {
        return get("api/config", p, new TypeToken<JsonResult<ConfigInfoBean>>() {});
    }

    public ApiCall<JsonResult<UserBindBean>> registerPlatform(int platform, String from, RequestParams p) {
        // platform and from travel in the POST body along with the common params.
        return post("api/platform/register", p.put("platform", platform).put("from", from),
                new TypeToken<JsonResult<UserBindBean>>() {});
    }

    public ApiCall<JsonResult<List<OrderBean>>> getOrders(int page, int pageSize, RequestParams p) {
        return get("api/order/list", p.put("page", page).put("pageSize", pageSize),
                new TypeToken<JsonResult<List<OrderBean>>>() {});
    }

    /**
     * Only the result code matters to LoginManager.logoff, so the data is parsed as a plain
     * Object.
     */
    public ApiCall<JsonResult<Object>> logoff(RequestParams p) {
        return post("api/user/logoff", p, new TypeToken<JsonResult<Object>>() {});
    }

    public ApiCall<JsonResult<ActivityInfoBean>> getInterstitialAct(RequestParams p) {
        return get("api/activity/interstitial", p, new TypeToken<JsonResult<ActivityInfoBean>>() {});
    }
}

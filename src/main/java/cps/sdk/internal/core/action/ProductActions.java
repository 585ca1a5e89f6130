/*
 * Fetches a product's purchase link and unwraps the JsonResult envelope, so the caller only ever
 * sees the link bean or an ApiError. Both outcomes reach cb through ApiCall.enqueue, which posts
 * them to the main handler.
 */
package cps.sdk.internal.core.action;

import androidx.annotation.Nullable;

import com.smart.system.cps.bean.ProductBean;
import com.smart.system.cps.bean.ProductDetailBean;
import com.smart.system.cps.bean.ProductLinkBean;
import com.smart.system.cps.network.JsonResult;

import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.stats.ErrorCodes;

public class ProductActions {

    /** Requests the buy/copy/share link; a server code other than 0 arrives as onFailure(ErrorCodes.fromCode(code)). */
    public static void requestLink(ProductBean p, @Nullable ProductDetailBean d, @Nullable Integer pathType,
                                   @Nullable String sourceId, ApiCallback<ProductLinkBean> cb) {
        // A loaded detail bean's id takes precedence over the list bean's id. Platform and ext
        // always come from the list bean. A null pathType or sourceId is left out of the query
        // because RequestParams.put skips null values.
        String id = d != null ? d.getProductId() : p.getProductId();
        ApiClient.getInstance().getProductLink(id, p.getPlatform(), pathType, sourceId, p.getExt(), RequestParams.create())
                .enqueue(new ApiCallback<JsonResult<ProductLinkBean>>() {
                    @Override
                    public void onSuccess(JsonResult<ProductLinkBean> result) {
                        // Code 0 with null data also counts as failure and is mapped through
                        // ErrorCodes.fromCode(0), so onSuccess never receives null.
                        if (result.code == 0 && result.getData() != null) cb.onSuccess(result.getData());
                        else cb.onFailure(ErrorCodes.fromCode(result.code));
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        cb.onFailure(error);
                    }
                });
    }
}

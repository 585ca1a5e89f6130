/*
 * Shows one platform's search results inside a pager page. The card stacks a two-column product
 * grid, a centred hint and a full-size white loading/error overlay. search sends one request for
 * page 1 of 20 results and, from the reply, fills the grid, shows a hint or shows the error state.
 * keyword holds the latest term: replies for any other term are dropped, onShown searches only
 * when the contract's keyword differs from it, and clear resets it so the next onShown searches
 * again.
 */
package com.smart.system.cps.ui.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.smart.system.cps.bean.ProductBean;
import com.smart.system.cps.network.JsonResult;
import com.smart.system.cps.ui.activity.ProductDetailActivity;
import com.smart.system.cps.ui.widget.CommonErrorView;

import java.util.List;

import cps.sdk.internal.core.bean.Platform;
import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.service.search.SearchContract;
import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.stats.ErrorCodes;
import cps.sdk.internal.core.stats.ProductTracker;
import cps.sdk.internal.core.ui.adapter.ProductAdapter;
import cps.sdk.internal.core.util.ListUtil;

/**
 * Search results of one platform: a product grid, a loading/error overlay and a hint line.
 */
public class PlatformCardView extends FrameLayout {
    private final Platform platform;
    private final SearchContract contract;
    private final ProductAdapter adapter;
    private final CommonErrorView loadingView;
    private final TextView hint;
    /**
     * Term of the latest search, and null before any search or after clear.
     */
    private String keyword;

    public PlatformCardView(Activity activity, Platform platform, SearchContract contract) {
        super(activity);
        this.platform = platform;
        this.contract = contract;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ProductAdapter(activity);
        // A tap opens the detail page and records a click, both tagged with contract.getFrom().
        adapter.setOnItemClickListener((view, rowData, position, longClick) -> {
            ProductBean product = (ProductBean) rowData;
            ProductDetailActivity.start(activity, product, null, contract.getFrom(), 0);
            ProductTracker.trackProductClick(product, contract.getFrom(), null);
        });
        list.setAdapter(adapter);
        // Children are added in stacking order (grid, hint, overlay), so the overlay covers the
        // other two while it is visible.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hint = new TextView(activity);
        hint.setVisibility(GONE);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = new CommonErrorView(activity);
        // Opaque white, so the grid does not show through while loading or after an error.
        loadingView.setBackgroundColor(0xffffffff);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void search(String keyword) {
        this.keyword = keyword;
        hint.setVisibility(GONE);
        // The previous products stay in the adapter under the overlay until the reply arrives.
        loadingView.showLoading();
        ApiClient.getInstance().searchProducts(keyword, platform.getId(), 1, 20, RequestParams.create())
                .enqueue(new ApiCallback<JsonResult<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(JsonResult<List<ProductBean>> result) {
                        // Stale reply check: if the user searched "a" and then "b", the reply for
                        // "a" carries "a" while the field holds "b", so it is ignored. After clear
                        // the field is null, so every pending reply is dropped.
                        if (!TextUtils.equals(keyword, PlatformCardView.this.keyword)) {
                            return;
                        }
                        if (result.code == 0) {
                            loadingView.showContent();
                            adapter.setProducts(result.getData());
                            // Both a null and an empty result show the no-results hint over the
                            // empty grid.
                            if (ListUtil.isEmpty(result.getData())) {
                                showHint("未找到相关商品", null);
                            }
                        } else if (result.code == ErrorCodes.NEED_REGISTER) {
                            loadingView.showContent();
                            adapter.setProducts(null);
                            showHint("需要先完成" + platform.getName() + "授权，点击授权", v -> {
                                if (!contract.registerPlatform(platform)) {
                                    Toast.makeText(getContext(), "授权处理中", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // Any other non-zero code becomes an ApiError and is handled like a
                            // network failure.
                            onFailure(ErrorCodes.fromCode(result.code));
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        if (TextUtils.equals(keyword, PlatformCardView.this.keyword)) {
                            // Retry repeats the search with the term this callback captured.
                            loadingView.showError(v -> search(keyword));
                        }
                    }
                });
    }

    private void showHint(String text, View.OnClickListener l) {
        hint.setText(text);
        // Passing null removes a listener left from an earlier authorisation hint, so the
        // no-results hint does not start an authorisation.
        hint.setOnClickListener(l);
        hint.setVisibility(VISIBLE);
    }

    /**
     * Hides all three layers and forgets the keyword, so any reply still in flight is discarded by
     * the keyword check.
     */
    public void clear() {
        keyword = null;
        adapter.setProducts(null);
        hint.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    public void onShown() {
        String current = contract.getKeyword();
        // Searching only for a non-empty term that differs from the last one avoids a new request
        // each time the page becomes primary.
        if (!TextUtils.isEmpty(current) && !current.equals(keyword)) {
            search(current);
        }
    }

    @Override
    public String toString() {
        return platform.getName();
    }
}

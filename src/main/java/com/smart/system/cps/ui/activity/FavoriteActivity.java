/*
 * Shows the favourite products in a two-column staggered grid and opens the detail page when a
 * product is tapped. onCreate builds the views and the adapter once. onResume reloads the list
 * through ListUtil.runAsync with FavoriteManager.getAll on every return to the screen, then fills
 * the adapter and shows the empty text when nothing comes back.
 */
package com.smart.system.cps.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.smart.system.cps.bean.ProductBean;

import cps.sdk.internal.core.databinding.SmartCpsActivityListBinding;
import cps.sdk.internal.core.favorite.FavoriteManager;
import cps.sdk.internal.core.ui.adapter.ProductAdapter;
import cps.sdk.internal.core.util.ListUtil;

/**
 * The favourite products, newest first.
 */
public class FavoriteActivity extends BaseActivity {
    private SmartCpsActivityListBinding binding;
    private ProductAdapter adapter;

    /**
     * The caller's label goes in as the "from" extra, and this class itself never reads it.
     */
    public static void start(Activity activity, String from) {
        activity.startActivity(new Intent(activity, FavoriteActivity.class).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SmartCpsActivityListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.smartCpsBack.setOnClickListener(v -> finish());
        binding.smartCpsTitle.setText("我的收藏");
        binding.smartCpsEmpty.setText("暂无收藏");
        adapter = new ProductAdapter(this);
        // Each row is cast to ProductBean, so the adapter must hold only products, and the detail
        // page gets the source "FavoritePage".
        adapter.setOnItemClickListener((view, rowData, position, longClick) ->
                ProductDetailActivity.start(this, (ProductBean) rowData, null, "FavoritePage", 0));
        binding.smartCpsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        binding.smartCpsList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means a product unfavourited on the detail page is gone when
        // the user comes back.
        ListUtil.runAsync(null, x -> FavoriteManager.getAll(), list -> {
            adapter.setProducts(list);
            binding.smartCpsEmpty.setVisibility(ListUtil.isEmpty(list) ? View.VISIBLE : View.GONE);
        });
    }
}

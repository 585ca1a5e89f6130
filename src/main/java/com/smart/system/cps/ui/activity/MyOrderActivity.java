/*
 * Shows the user's orders in a vertical list. load first asks the login manager for login info,
 * and only when that is non-null does it request page 1 of up to 50 orders. A successful reply
 * replaces the orders list that OrderAdapter reads by index, then notifies the adapter and toggles
 * the empty text. No login info, a non-zero code and a network failure each show the error
 * overlay, whose tap calls load again.
 */
package com.smart.system.cps.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.cps.R;
import com.smart.system.cps.bean.LoginInfoBean;
import com.smart.system.cps.bean.OrderBean;
import com.smart.system.cps.network.JsonResult;
import com.smart.system.cps.ui.UiUtil;

import java.util.ArrayList;
import java.util.List;

import cps.sdk.internal.core.databinding.SmartCpsActivityListBinding;
import cps.sdk.internal.core.databinding.SmartCpsItemOrderBinding;
import cps.sdk.internal.core.manager.ConfigManager;
import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.util.ListUtil;

/**
 * The user's orders (one page).
 */
public class MyOrderActivity extends BaseActivity {
    private SmartCpsActivityListBinding binding;
    /**
     * Owned by the activity and read by OrderAdapter; it changes only through clear and addAll
     * followed by notifyDataSetChanged, which keeps the adapter's count in step.
     */
    private final List<OrderBean> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SmartCpsActivityListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.smartCpsBack.setOnClickListener(v -> finish());
        binding.smartCpsTitle.setText("我的订单");
        binding.smartCpsEmpty.setText("暂无订单");
        binding.smartCpsList.setLayoutManager(new LinearLayoutManager(this));
        binding.smartCpsList.setAdapter(new OrderAdapter());
        // Loading starts once here, and later loads come only from the retry tap.
        load();
    }

    private void load() {
        binding.smartCpsLoading.showLoading();
        ConfigManager.getLoginManager().getLoginInfo(new FnRunnable<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean info) {
                // Without login info no request is sent, and the overlay offers a retry instead.
                if (info == null) {
                    binding.smartCpsLoading.showError(v -> load());
                    return;
                }
                // Only page 1, with at most 50 items as requested, is fetched, and nothing asks
                // for later pages.
                ApiClient.getInstance().getOrders(1, 50, RequestParams.create())
                        .enqueue(new ApiCallback<JsonResult<List<OrderBean>>>() {
                            @Override
                            public void onSuccess(JsonResult<List<OrderBean>> result) {
                                // A non-zero code counts as a failure even though the call itself
                                // succeeded, and the current list is left as it was.
                                if (result.code != 0) {
                                    binding.smartCpsLoading.showError(v -> load());
                                    return;
                                }
                                binding.smartCpsLoading.showContent();
                                // Clearing first makes each load replace the list rather than
                                // append to it, and null data leaves it empty so the empty text
                                // shows.
                                orders.clear();
                                if (result.getData() != null) {
                                    orders.addAll(result.getData());
                                }
                                // The whole list may have changed, so every row is redrawn.
                                binding.smartCpsList.getAdapter().notifyDataSetChanged();
                                binding.smartCpsEmpty.setVisibility(ListUtil.isEmpty(orders) ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                binding.smartCpsLoading.showError(v -> load());
                            }
                        });
            }
        });
    }

    private class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SmartCpsItemOrderBinding b = SmartCpsItemOrderBinding.inflate(getLayoutInflater(), parent, false);
            // The item binding is kept as the root view's tag so onBindViewHolder can get it back
            // without a custom ViewHolder class.
            b.getRoot().setTag(b);
            return new RecyclerView.ViewHolder(b.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SmartCpsItemOrderBinding b = (SmartCpsItemOrderBinding) holder.itemView.getTag();
            OrderBean order = orders.get(position);
            // Glide.with(this activity) ties the request to the activity's lifecycle, and a failed
            // cover falls back to the default cover drawable.
            Glide.with(MyOrderActivity.this).load(order.getCover()).error(R.drawable.smart_cps_default_cover_logo).into(b.smartCpsCover);
            b.smartCpsTitle.setText(order.getTitle());
            // Platform name and creation time joined by two spaces.
            b.smartCpsInfo.setText(UiUtil.getPlatformName(order.getPlatform()) + "  " + order.getCreateTime());
            // Pay amount and fee are in fen and go through UiUtil.toYuanFormat for display, so
            // 1990 fen stands for 19.90 yuan.
            b.smartCpsPrice.setText("实付 ¥" + UiUtil.toYuanFormat(order.getPayAmount())
                    + "  返 ¥" + UiUtil.toYuanFormat(order.getBackFee()));
            b.smartCpsStatus.setText(order.getStatusText());
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }
}

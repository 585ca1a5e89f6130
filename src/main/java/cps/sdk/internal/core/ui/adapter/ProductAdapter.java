/*
 * Shows product cards in a RecyclerView from a list the adapter owns. setProducts copies the
 * caller's entries in and redraws everything. onCreateViewHolder inflates the item binding, keeps
 * it in the root view's tag, and attaches one click listener per holder. onBindViewHolder takes
 * the binding back from that tag and fills in the cover, title with platform icon, price, coupon
 * and sales.
 */
package cps.sdk.internal.core.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smart.system.cps.R;
import com.smart.system.cps.bean.ProductBean;
import com.smart.system.cps.ui.UiUtil;

import java.util.ArrayList;
import java.util.List;

import cps.sdk.internal.core.databinding.SmartCpsItemProductBinding;
import cps.sdk.internal.core.ui.listener.ItemClickListener;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Own copy: later changes to the list passed to setProducts do not show until setProducts is
     * called again.
     */
    private final List<ProductBean> products = new ArrayList<>();
    private ItemClickListener listener;

    public ProductAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list clears the adapter; notifyDataSetChanged redraws every row.
     */
    public void setProducts(@Nullable List<ProductBean> list) {
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SmartCpsItemProductBinding b = SmartCpsItemProductBinding.inflate(activity.getLayoutInflater(), parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(b.getRoot()) {
        };
        // The binding lives in the root's tag because no custom ViewHolder class holds it;
        // onBindViewHolder casts that tag back, so the root must not get another tag.
        b.getRoot().setTag(b);
        b.getRoot().setOnClickListener(v -> {
            // The position is read at click time because the holder is reused for other rows;
            // NO_POSITION during a pending update skips the click, and the row is always reported
            // as a plain click with longClick false.
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, products.get(position), position, false);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SmartCpsItemProductBinding b = (SmartCpsItemProductBinding) holder.itemView.getTag();
        ProductBean p = products.get(position);
        // The default cover shows both when loading fails (error) and when the cover url is null
        // (fallback).
        Glide.with(activity).load(p.getCover())
                .apply(new RequestOptions().error(R.drawable.smart_cps_default_cover_logo).fallback(R.drawable.smart_cps_default_cover_logo))
                .into(b.smartCpsCover);
        b.smartCpsTitle.setText(UiUtil.newTitleSpannable(p.getTitle(), UiUtil.getPlatformDrawable2(activity, p.getPlatform(), p.getSource())));
        // The price is prefixed with ¥ and formatted by toYuanFormat from the value getRealPrice
        // returns.
        b.smartCpsPrice.setText("¥" + UiUtil.toYuanFormat(UiUtil.getRealPrice(p)));
        String coupon = UiUtil.getCouponGiftString(p.getCouponAmount(), p.getGiftAmount());
        // A null coupon string hides the label; setText still runs with null.
        b.smartCpsCoupon.setVisibility(coupon == null ? View.GONE : View.VISIBLE);
        b.smartCpsCoupon.setText(coupon);
        b.smartCpsSales.setText("已售 " + UiUtil.getSalesLabel(p.getSalesStr(), p.getSales()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}

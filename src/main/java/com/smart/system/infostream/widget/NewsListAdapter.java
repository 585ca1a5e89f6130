/*
 * Appends batches of news items and tells RecyclerView about just the inserted range; nothing
 * removes or replaces items, so a fresh list needs a new adapter. Each bind fills a recycled row
 * from its item, sizes the title by the font scale setting and loads the first image with Glide.
 */
package com.smart.system.infostream.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.infostream.FontScaleSetting;
import com.smart.system.infostream.data.NewsApi;
import com.smart.system.infostream.databinding.SmartInfoItemNewsBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per news item: title, source and age, thumbnail; a click opens the item in the browser screen.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.Holder> {
    private final Context context;
    private final int imageCornerRadiusDp;
    /**
     * Append-only list owned by the adapter; each batch passed to addItems is copied in.
     */
    private final List<NewsApi.NewsItemBean> items = new ArrayList<>();

    static class Holder extends RecyclerView.ViewHolder {
        final SmartInfoItemNewsBinding binding;

        Holder(SmartInfoItemNewsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    NewsListAdapter(Context context, int imageCornerRadiusDp) {
        this.context = context;
        this.imageCornerRadiusDp = imageCornerRadiusDp;
    }

    void addItems(List<NewsApi.NewsItemBean> newItems) {
        int start = items.size();
        // newItems must not be null. Example: 20 rows plus a batch of 20 inserts positions 20 to
        // 39.
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(SmartInfoItemNewsBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NewsApi.NewsItemBean item = items.get(position);
        SmartInfoItemNewsBinding b = holder.binding;
        b.title.setText(item.getTitle());
        // Base size 17 sp times the font scale, read on every bind so a changed scale shows once
        // rows rebind.
        b.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17 * FontScaleSetting.getInstance().getFontScale(context));
        // The age comes from DateUtils relative to now, with publishTime as milliseconds.
        b.source.setText(item.getSource() + " · " + DateUtils.getRelativeTimeSpanString(item.getPublishTime()));
        List<String> images = item.getImages();
        // Rows are recycled, so visibility is set in both branches; otherwise a reused row could
        // keep an earlier item's image state.
        if (images == null || images.isEmpty()) {
            b.image.setVisibility(View.GONE);
        } else {
            b.image.setVisibility(View.VISIBLE);
            int radius = ViewUtils.dp2px(context, imageCornerRadiusDp);
            // RoundedCorners rejects a radius of 0.
            if (radius > 0) {
                // CenterCrop runs before RoundedCorners so the corners are cut on the cropped
                // image.
                Glide.with(b.image).load(images.get(0)).transform(new CenterCrop(), new RoundedCorners(radius)).into(b.image);
            } else {
                Glide.with(b.image).load(images.get(0)).centerCrop().into(b.image);
            }
        }
        // The lambda captures this position's item, so each rebind replaces the listener with one
        // for the current item.
        b.getRoot().setOnClickListener(v -> BrowserActivity.start(context, item.getUrl()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

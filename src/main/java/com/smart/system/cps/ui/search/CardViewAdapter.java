/*
 * PagerAdapter whose pages are ready-made PlatformCardView objects. Each card is its own page key,
 * so instantiateItem attaches it to the container, destroyItem detaches it, and the same instance
 * comes back when the page returns. setPrimaryItem tells the current card it is shown, which lets
 * it search for the current keyword.
 */
package com.smart.system.cps.ui.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One pager page per platform card.
 */
public class CardViewAdapter extends PagerAdapter {
    private final List<PlatformCardView> cards = new ArrayList<>();

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list
     * reach the pager only through another setData call.
     */
    public void setData(List<PlatformCardView> list) {
        cards.clear();
        cards.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PlatformCardView card = cards.get(position);
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager can call this repeatedly for the same page, and onShown searches only when the
        // keyword changed, so repeat calls send no extra requests.
        super.setPrimaryItem(container, position, object);
        ((PlatformCardView) object).onShown();
    }
}

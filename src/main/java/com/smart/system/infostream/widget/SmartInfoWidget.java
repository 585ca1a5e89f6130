/*
 * Builds its view from SmartInfoWidgetBinding, fetches the channel list on create and then fills a
 * ViewPager whose pages each get their own NewsListAdapter and fetch page 1 of news for their
 * channel. Loaded items are cached per channel so recreated pages reuse them. Status text views
 * show loading and failure, and tapping a failure retries. Responses arriving after destroy are
 * ignored through the destroyed flag, a failed channel load is retried on resume, and the host's
 * event callback hears the channel names and each list's first drag.
 */
package com.smart.system.infostream.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.indicator.ViewPagerHelper;
import com.smart.system.indicator.buildins.UIUtil;
import com.smart.system.indicator.buildins.commonnavigator.CommonNavigator;
import com.smart.system.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.smart.system.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.smart.system.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.smart.system.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.smart.system.infostream.ISmartInfoWidget;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoTabStyle;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.data.NewsApi;
import com.smart.system.infostream.databinding.SmartInfoNewsPageBinding;
import com.smart.system.infostream.databinding.SmartInfoWidgetBinding;
import com.smart.system.infostream.newspagercard.view.ScaleTransitionPagerTitleView;
import com.smart.system.infostream.ui.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The news feed: a ViewPager of the server's channels, one list of news per channel. It has its
 * own tab bar unless the host draws the tabs (SmartInfoTabStyle.isCustomTabLayout()).
 */
public class SmartInfoWidget implements ISmartInfoWidget {
    private final Activity activity;
    private final SmartInfoWidgetParams params;
    private final SmartInfoTabStyle style;
    private final SmartInfoWidgetBinding binding;
    /**
     * Source of the page count for both the pager and the tab navigator; replaced whole on each
     * successful load and emptied on destroy.
     */
    private final List<NewsApi.ChannelBean> channels = new ArrayList<>();
    // Kept per channel id so that a page the pager makes again shows its items without a reload.
    private final Map<String, List<NewsApi.NewsItemBean>> itemsByChannel = new HashMap<>();
    private final ChannelPagerAdapter pagerAdapter = new ChannelPagerAdapter();
    /**
     * Null when the host draws its own tabs; loadChannels checks it before use.
     */
    private CommonNavigator navigator;
    /**
     * Set when the channel request fails or yields no channels so resume can retry; cleared at the
     * start of each load.
     */
    private boolean channelsFailed;
    /**
     * Once set, network callbacks return without touching any view.
     */
    private boolean destroyed;

    public SmartInfoWidget(Activity activity, SmartInfoWidgetParams params) {
        this.activity = activity;
        this.params = params;
        this.style = params.getTabStyle();
        binding = SmartInfoWidgetBinding.inflate(LayoutInflater.from(activity));
        // Attached while channels is still empty, so the pager starts with no pages.
        binding.viewPager.setAdapter(pagerAdapter);
        if (!style.isCustomTabLayout()) {
            setupTabBar();
        }
    }

    private void setupTabBar() {
        binding.tabBar.setBackground(style.getTabBackgroundDrawable());
        // Removing and re-adding the bar makes it the container's last child, after the pager.
        if (style.getTabGravity() == Gravity.BOTTOM) {
            binding.container.removeView(binding.tabBar);
            binding.container.addView(binding.tabBar);
        }
        navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(style.isTabFixed());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return newTitleView(context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                if (!style.isIndicatorEnable()) {
                    return null;
                }
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(style.getTabTxtSelectColor());
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                return indicator;
            }
        });
        binding.tabBar.setNavigator(navigator);
        ViewPagerHelper.bind(binding.tabBar, binding.viewPager);
    }

    private IPagerTitleView newTitleView(Context context, int index) {
        CharSequence name = channels.get(index).getName();
        // Built once per title and reused, so a selection change only swaps between two ready
        // texts.
        CharSequence boldName = UiUtils.toBoldSpannableString(name);
        // With a bold typeface every title is bold already; otherwise only the selected one is.
        boolean boldWhenSelected = style.isTabTxtSelectBold() && !style.isTabTxtBold();
        // Anonymous subclass so the bold swap follows the colour and scale update of the base
        // callbacks.
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context) {
            @Override
            public void onSelected(int i, int totalCount) {
                super.onSelected(i, totalCount);
                if (boldWhenSelected) {
                    setText(boldName);
                }
            }

            @Override
            public void onDeselected(int i, int totalCount) {
                super.onDeselected(i, totalCount);
                if (boldWhenSelected) {
                    setText(name);
                }
            }
        };
        titleView.setNormalColor(style.getTabTxtColor());
        titleView.setSelectedColor(style.getTabTxtSelectColor());
        titleView.setSelectedScale(style.getTabTxtSelectScale());
        // Unit and size come from the style through CommonUtils, with sp and 16 passed as the
        // defaults.
        titleView.setTextSize(CommonUtils.getInt(style.getTabTxtSizeUnit(), TypedValue.COMPLEX_UNIT_SP),
                CommonUtils.getFloat(style.getTabTxtSize(), 16f));
        if (style.isTabTxtBold()) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Starts bold only for the title of the page already current, matching what onSelected
        // would set.
        titleView.setText(boldWhenSelected && index == binding.viewPager.getCurrentItem() ? boldName : name);
        int padding = UIUtil.dip2px(context, 10);
        titleView.setPadding(padding, 0, padding, 0);
        // index is captured per title, so a tap selects exactly that title's page.
        titleView.setOnClickListener(v -> binding.viewPager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public void create() {
        // The only place loading starts; the constructor fetches nothing.
        loadChannels();
    }

    private void loadChannels() {
        channelsFailed = false;
        // Passing null also clears the retry listener left by an earlier failure.
        showStatus(binding.status, R.string.smart_info_loading, null);
        NewsApi.getChannels(activity, params.getPosId(), response -> {
            // The request can finish after destroy; returning here keeps the callback off the
            // torn-down views.
            if (destroyed) {
                return;
            }
            // An empty list counts as failure, since the pager would have no pages; a tap on the
            // status or the next resume retries.
            if (response == null || response.getChannels() == null || response.getChannels().isEmpty()) {
                channelsFailed = true;
                showStatus(binding.status, R.string.smart_info_load_failed, v -> loadChannels());
                return;
            }
            binding.status.setVisibility(View.GONE);
            channels.clear();
            channels.addAll(response.getChannels());
            // getItemPosition returns POSITION_NONE, so this drops every existing page and builds
            // them again from the new list.
            pagerAdapter.notifyDataSetChanged();
            // Without smooth scrolling, so a reload jumps straight back to the first channel.
            binding.viewPager.setCurrentItem(0, false);
            List<String> names = new ArrayList<>();
            for (NewsApi.ChannelBean channel : channels) {
                names.add(channel.getName());
            }
            if (navigator != null) {
                navigator.notifyDataSetChanged();
                // Example: 1 channel and no settings button gives GONE; 2 channels, or 1 with the
                // settings button, give VISIBLE.
                boolean visible = channels.size() > 1 || style.isSupportBtnSetting();
                binding.tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            // The host receives the pager, the channel names in pager order and a function that
            // selects a page by index.
            params.getSmartInfoEventCallback().onChannelSetChanged(binding.viewPager, names, new FnRunnable<Integer>() {
                @Override
                public void call(Integer index) {
                    binding.viewPager.setCurrentItem(index);
                }
            });
        });
    }

    private void loadNews(NewsApi.ChannelBean channel, SmartInfoNewsPageBinding page, NewsListAdapter adapter) {
        showStatus(page.pageStatus, R.string.smart_info_loading, null);
        // Always page 1; this class never asks for later pages.
        NewsApi.getNews(activity, params.getPosId(), channel.getId(), 1, params.getStartSource(), response -> {
            if (destroyed) {
                return;
            }
            // Unlike the channel list, an empty item list counts as success and simply shows no
            // rows.
            if (response == null || response.getItems() == null) {
                // The retry reuses the page binding and adapter captured for this page.
                showStatus(page.pageStatus, R.string.smart_info_load_failed, v -> loadNews(channel, page, adapter));
                return;
            }
            page.pageStatus.setVisibility(View.GONE);
            // Cached before the adapter is filled, so a page the pager builds again skips the
            // request.
            itemsByChannel.put(channel.getId(), response.getItems());
            adapter.addItems(response.getItems());
        });
    }

    private static void showStatus(TextView status, int textRes, View.OnClickListener retry) {
        status.setText(textRes);
        // A null listener leaves the status with no tap action, as while loading.
        status.setOnClickListener(retry);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Only a failed channel load is retried; a success or a load still running is left alone.
        if (channelsFailed) {
            loadChannels();
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        // Set first so any response still in flight returns early.
        destroyed = true;
        channels.clear();
        itemsByChannel.clear();
        // With channels now empty, the pager drops every page.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The widget has nothing of its own to close.
     */
    @Override
    public boolean onBackPressed(boolean appExitIfPush) {
        return false;
    }

    /**
     * Each page is its own inflated view, also returned as the key object, which isViewFromObject
     * compares by identity.
     */
    private class ChannelPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        // A reloaded channel set makes every page again.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            NewsApi.ChannelBean channel = channels.get(position);
            SmartInfoNewsPageBinding page = SmartInfoNewsPageBinding.inflate(LayoutInflater.from(activity), container, false);
            // A fresh adapter per page, since NewsListAdapter only appends.
            NewsListAdapter adapter = new NewsListAdapter(activity, params.getImageCornerRadius());
            page.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            page.recyclerView.setAdapter(adapter);
            // Only the start of a user drag is reported; a fling or settle after it is not.
            page.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        params.getSmartInfoEventCallback().onScrollBegin();
                    }
                }
            });
            // Cached items fill the new adapter at once; otherwise page 1 is fetched.
            List<NewsApi.NewsItemBean> items = itemsByChannel.get(channel.getId());
            if (items != null) {
                adapter.addItems(items);
            } else {
                loadNews(channel, page, adapter);
            }
            // The page is added to the container here, and destroyItem removes that same view.
            container.addView(page.getRoot());
            return page.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

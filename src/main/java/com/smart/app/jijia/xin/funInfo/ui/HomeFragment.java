/*
 * Builds the home screen around an info-stream widget from SmartInfoStream, with its own tab strip
 * and a search bar that follows the remote config. Options reach the fragment through ObjectCache:
 * HomeFragmentHolder stores a HomeFragmentConfig under a generated key, and onCreate reads it back
 * using the key in the arguments. onCreateView inflates the layout once, adds the widget below the
 * tab strip and styles the search bar. The widget later reports its channels through
 * onChannelSetChanged, which fills channelNames and builds the tab navigator the first time.
 * Lifecycle calls are forwarded to the widget, and a config listener registered in onViewCreated
 * keeps the search bar in step until onDestroyView.
 */
package com.smart.app.jijia.xin.funInfo.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.smart.app.jijia.xin.funInfo.AppConfig;
import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.app.jijia.xin.funInfo.MyApplication;
import com.smart.app.jijia.xin.funInfo.activity.SettingActivity;
import com.smart.app.jijia.xin.funInfo.databinding.FiFragmentHomeBinding;
import com.smart.app.jijia.xin.funInfo.network.resp.CfgGetResponse;
import com.smart.system.commonlib.ObjectCache;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.commonlib.analysis.Analytics;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.commonlib.util.ValueHolder;
import com.smart.system.indicator.MagicIndicator;
import com.smart.system.indicator.ViewPagerHelper;
import com.smart.system.indicator.buildins.UIUtil;
import com.smart.system.indicator.buildins.commonnavigator.CommonNavigator;
import com.smart.system.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.smart.system.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.smart.system.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.smart.system.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.smart.system.infostream.ISmartInfoWidget;
import com.smart.system.infostream.SmartInfoEventCallback;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.SmartInfoTabStyle;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.infostream.ui.UiUtils;
import com.smart.system.uikit.round.RoundFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Created on the first onCreateView and kept afterwards, so later calls return the same root
     * without inflating again or building a second widget.
     */
    private FiFragmentHomeBinding binding;
    private HomeFragmentConfig config;
    /**
     * The navigator adapter reads its count and titles from this list. onChannelSetChanged refills
     * it in place, so the adapter keeps seeing the same list object.
     */
    private final List<String> channelNames = new ArrayList<>();
    /**
     * The widget supplies this with each channel report, and a tab click runs it with that tab's
     * index.
     */
    private FnRunnable<Integer> tabSelectCallback;
    private ISmartInfoWidget infoWidget;
    /**
     * Assigned while the widget params are built, so the channel callback styles the tabs with the
     * same values the widget received.
     */
    private SmartInfoTabStyle tabStyle;

    /**
     * Stays null until the first channel report, and setupTabs checks it so the navigator is built
     * only once.
     */
    private MagicIndicator indicator;

    /**
     * Static, so the search box exposure event is sent at most once per process, however many
     * fragments show the bar.
     */
    private static boolean searchEventSent;
    /**
     * Kept so onDestroyView can unregister the exact listener that onViewCreated added.
     */
    private AppConfig.ConfigChangeListener searchListener;

    /**
     * Starts false, so updateSearchBox changes the bar and title visibility only once the config
     * turns search on. While search stays off, the layout's own visibility is left as it is.
     */
    private boolean searchEnabled = false;

    /**
     * Fluent options for one fragment: each setter returns this so calls chain after obtain(), and
     * dark style is off by default.
     */
    public static class HomeFragmentConfig {
        private String startSource;
        private boolean darkStyle = false;
        private String posId;

        public static HomeFragmentConfig obtain() {
            return new HomeFragmentConfig();
        }

        public String getStartSource() {
            return startSource;
        }

        public String getPosId() {
            return posId;
        }

        public boolean isDarkStyle() {
            return darkStyle;
        }

        public HomeFragmentConfig setStartSource(String startSource) {
            this.startSource = startSource;
            return this;
        }

        public HomeFragmentConfig setDarkStyle(boolean darkStyle) {
            this.darkStyle = darkStyle;
            return this;
        }

        public HomeFragmentConfig setPosId(String posId) {
            this.posId = posId;
            return this;
        }
    }

    /**
     * Pairs a fragment with its config in ObjectCache. The key joins a generated view id with the
     * current time in milliseconds as text, so id 12 at clock 345 gives "12345". The config has to
     * stay cached until the fragment's onCreate has read it; a fragment created after destroy()
     * has removed it falls back to the default options.
     */
    public static class HomeFragmentHolder {
        private HomeFragment fragment;
        private final String holderId = View.generateViewId() + String.valueOf(System.currentTimeMillis());

        public HomeFragmentHolder(HomeFragmentConfig config) {
            ObjectCache.getInstance().put(holderId, config);
            fragment = HomeFragment.newInstance(holderId);
        }

        public void destroy() {
            ObjectCache.getInstance().remove(holderId);
        }

        public Fragment getFragment() {
            return fragment;
        }

        public boolean handleBackPressed(boolean appExitIfPush) {
            // False when there is no fragment; otherwise the fragment's widget decides.
            return fragment != null && fragment.handleBackPressed(appExitIfPush);
        }
    }

    private void initViews(Context context, HomeFragmentConfig config) {
        // In dark style the top bar is pushed down by the status bar height plus 5dp so that it
        // sits below the status bar.
        if (config.isDarkStyle()) {
            int statusBarHeight = ViewUtils.getStatusBarHeight(getContext());
            ((ViewGroup.MarginLayoutParams) binding.topBar.getLayoutParams()).topMargin = statusBarHeight + ViewUtils.dp2px(context, 5);
        }
        ViewUtils.setGradientDrawable(binding.searchBar, Integer.MAX_VALUE, -1, -1, -1);
        // settingBtn is the only view that sends its clicks to this fragment's onClick.
        binding.settingBtn.setOnClickListener(this);
    }

    /**
     * Builds the tab navigator against the widget's ViewPager. After the first call it returns at
     * once, and later channel lists only refresh the adapter.
     */
    private void setupTabs(ViewPager viewPager, SmartInfoTabStyle style) {
        if (indicator != null) {
            return;
        }

        indicator = binding.magicIndicator;

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode is on only for fixed tabs, and the home style passes false.
        commonNavigator.setAdjustMode(style.isTabFixed());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channelNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no line. The home style disables the indicator, so it
                // always takes this path.
                LinePagerIndicator indicator = null;
                if (style.isIndicatorEnable()) {
                    indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setColors(style.getTabTxtSelectColor());
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CharSequence text = channelNames.get(index);
                // Both forms of the label are built once per title view, so the selection
                // callbacks can switch between them without rebuilding the text.
                CharSequence textBold = UiUtils.toBoldSpannableString(text);
                // A per-view flag that makes repeated onSelected or onDeselected calls for the
                // same state do nothing.
                final ValueHolder<Boolean> selectedFlag = new ValueHolder<>(false);
                MyPagerTitleView titleView = new MyPagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        if (!selectedFlag.get()) {
                            selectedFlag.set(true);
                            CharSequence curText = getPagerTitleView().getText();
                            if (DebugLogUtil.isLogcatEnable()) {
                                DebugLogUtil.d("MainFragment", "onSelected %s index[%d], totalCount[%d]", curText, index, totalCount);
                            }
                            // The label is swapped only when the selected tab should be bold and
                            // normal tabs are not already bold. The home style sets exactly this
                            // pair, so selecting puts in textBold and deselecting restores text.
                            if (style.isTabTxtSelectBold() && !style.isTabTxtBold()) {
                                // Compared by reference, so the text is set only when the view
                                // does not already hold that exact object.
                                if (textBold != curText) {
                                    if (DebugLogUtil.isLogcatEnable()) {
                                        DebugLogUtil.d("MainFragment", "onSelected %s textBold[%s], getText()[%s]", curText, textBold.hashCode(), curText.hashCode());
                                    }
                                    setText(textBold);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        if (selectedFlag.get()) {
                            selectedFlag.set(false);
                            CharSequence curText = getPagerTitleView().getText();
                            if (DebugLogUtil.isLogcatEnable()) {
                                DebugLogUtil.d("MainFragment", "onDeselected %s index[%d], totalCount[%d]", curText, index, totalCount);
                            }
                            if (style.isTabTxtSelectBold() && !style.isTabTxtBold()) {
                                if (text != curText) {
                                    setText(text);
                                }
                            }
                        }
                    }
                };
                // Unit and size come from the style, with SP and 16 given to CommonUtils as the
                // fallbacks.
                titleView.setTextSize(CommonUtils.getInt(style.getTabTxtSizeUnit(), TypedValue.COMPLEX_UNIT_SP), CommonUtils.getFloat(style.getTabTxtSize(), 16.0F));
                titleView.setSelectedScale(style.getTabTxtSelectScale());
                titleView.setNormalColor(style.getTabTxtColor());
                titleView.setSelectedColor(style.getTabTxtSelectColor());
                // Tab 0 starts with the bold label; the other tabs get it only through onSelected.
                titleView.setText(index == 0 ? textBold: text);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs the callback stored by the latest channel report with this tab's
                        // index.
                        tabSelectCallback.setArg(index).run();
                    }
                });
                // Vertical padding is always 4dp. Scrolling tabs also get 10dp on each side, and
                // fixed tabs get none.
                int hPadding = 0;
                int vPadding = UIUtil.dip2px(context, 4);
                if (!style.isTabFixed()) {
                    hPadding = UIUtil.dip2px(context, 10);
                }
                titleView.titleView.setPadding(hPadding, vPadding, hPadding, vPadding);
                if (style.isTabTxtBold()) {
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding to the pager lets page changes drive the navigator and its title views.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * The key points to the ObjectCache entry that onCreate reads the config from; the Bundle
     * carries only this string.
     */
    public static HomeFragment newInstance(String widgetParamsId) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("widgetParamsId", widgetParamsId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reads the search settings from AppConfig's current config. Visibility changes only when the
     * enabled flag flips. When search turns on, the search bar replaces the title layout, and the
     * first time this happens in the process it logs search_box_exp. When it turns off, the title
     * layout comes back. The hot-list switch is set again on every call while search is on.
     */
    public void updateSearchBox(@Nullable CfgGetResponse response) {
        CfgGetResponse.Cfg.SearchDTO search = AppConfig.getCurrentCfg().getSearch();
        boolean enable = search.getEnable();
        if (this.searchEnabled != enable) {
            this.searchEnabled = enable;
            if (enable) {
                binding.searchBar.setVisibility(View.VISIBLE);
                binding.titleLayout.setVisibility(View.GONE);
                if (!searchEventSent) {
                    searchEventSent = true;
                    Analytics.onEvent(MyApplication.getInstance(), "search_box_exp");
                }
            } else {
                binding.searchBar.setVisibility(View.GONE);
                binding.titleLayout.setVisibility(View.VISIBLE);
            }
        }
        if (searchEnabled) {
            binding.searchBar.setHotListEnabled(search.isHotListEnable());
        }
    }

    /**
     * Needs binding to exist, because the widget is placed below binding.magicIndicator inside
     * binding's root; onCreateView calls this right after inflating. The tab style is saved in
     * tabStyle as the params are built.
     */
    public void initInfoWidget(Context context) {
        infoWidget = SmartInfoStream.getInstance().createInfoWidget(getActivity(), SmartInfoWidgetParams.obtain()
                        .setDarkStyle(false)
                        .setPosId(config.getPosId())
                        .setSupportAdPadding(false)
                        .setImageCornerRadius(4)
                        .setStartSource(config.getStartSource())
                        .setTabStyle(tabStyle = SmartInfoTabStyle.obtain()
                                .setTabBackgroundDrawable(new ColorDrawable(0xffffffff))
                                .setTabTxtColor(0xff353742)
                                .setTabTxtSelectColor(0xff000000)
                                .setTabTxtBold(false)
                                .setTabTxtSelectBold(true)

                                .setTabGravity(Gravity.TOP)
                                .setTabFixed(false)
                                .setIndicatorEnable(false)

                                .setTabTxtSelectScale(1.1f)
                                .setTabTxtSize(TypedValue.COMPLEX_UNIT_SP, 19.2f)

                                .setSupportBtnSetting(false)


                                .setCustomTabLayout(true)
                        )
                        .setSmartInfoEventCallback(new SmartInfoEventCallback() {

                            @Override
                            public void onChannelSetChanged(ViewPager viewPager, List<String> channelNames, final FnRunnable<Integer> tabSelectCallback) {
                                AppLog.logFormat("MainFragment", "onChannelSetChanged %s", channelNames);
                                // A report that arrives with no activity is dropped, and the tabs
                                // and stored callback stay as they were.
                                if (getActivity() == null) {
                                    return;
                                }

                                // The list is refilled before setupTabs, so a navigator built for
                                // the first time already sees the new names.
                                CommonUtils.replaceAll(HomeFragment.this.channelNames, channelNames);
                                setupTabs(viewPager, tabStyle);
                                HomeFragment.this.tabSelectCallback = tabSelectCallback;

                                // Makes the navigator read the count and titles again from
                                // channelNames.
                                indicator.getNavigator().notifyDataSetChanged();
                                // Hide the tab bar when there is a single channel and no settings button
                                boolean visible = !(channelNames.size() <= 1 && !tabStyle.isSupportBtnSetting());
                                // The home style turns off the settings button, so zero or one
                                // channel hides the strip and two or more show it.
                                indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
                            }

                        }));

        View widgetView = infoWidget.getView();
        // The widget fills the root below the tab bar with a 4dp gap.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, binding.magicIndicator.getId());
        params.topMargin = ViewUtils.dp2px(context, 4);

        binding.getRoot().addView(widgetView, params);
        // When the widget's view is a RoundFrameLayout, only its two top corners are rounded by
        // 4dp and the bottom ones stay square.
        if (widgetView instanceof RoundFrameLayout) {
            int roundSize = ViewUtils.dp2px(context, 4);
            RoundFrameLayout roundLayout = (RoundFrameLayout) widgetView;
            roundLayout.setShape(RoundFrameLayout.SHAPE_ROUND_RECT);
            roundLayout.setCornerRadii(roundSize, roundSize, 0, 0);
        }

        // create() runs only after the view is in the hierarchy with its layout params set.
        infoWidget.create();
    }

    public boolean handleBackPressed(boolean appExitIfPush) {
        // Returns false until the widget exists; otherwise the widget decides whether it consumed
        // the press.
        return infoWidget != null && infoWidget.onBackPressed(appExitIfPush);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // Clicks are ignored once the fragment has no activity.
        if (activity == null) {
            return;
        }

        if (v == binding.settingBtn) {
            SettingActivity.start(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("MainFragment", "onCreate: ");
        Bundle args = getArguments();
        if (args != null) {
            String widgetParamsId = args.getString("widgetParamsId");
            config = (HomeFragmentConfig) ObjectCache.getInstance().get(widgetParamsId);
        }
        // Without arguments, or restored after the cache entry is gone: the default options.
        if (config == null) {
            config = HomeFragmentConfig.obtain();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.log("MainFragment", "onCreateView: ");
        if (binding == null) {
            binding = FiFragmentHomeBinding.inflate(inflater, container, false);
            initInfoWidget(getActivity());
            initViews(getActivity(), config);

            // Gives the search bar a 1dp black outline, a white fill and a corner radius of
            // Integer.MAX_VALUE. This runs after initViews, so it is applied after the drawable
            // set there.
            DrawableCreater creater = DrawableCreater.with(getContext());
            creater.setStrokeWidth(ViewUtils.dp2px(getContext(), 1));
            creater.setStrokeColor(0xff000000);
            creater.setSolidColor(0xffffffff);
            creater.setCornerRadius(Integer.MAX_VALUE);
            creater.applyTo(binding.searchBar);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The widget lives until the fragment is destroyed. onDestroyView leaves it alone, in line
        // with the binding that is kept for reuse.
        super.onDestroy();
        AppLog.log("MainFragment", "onDestroy: ");
        if (infoWidget != null) {
            infoWidget.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the search listener so config changes stop reaching updateSearchBox while there
        // is no view. onViewCreated registers a new one next time.
        if (searchListener != null) {
            AppConfig.getInstance().removeListener(searchListener);
            searchListener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.log("MainFragment", "onPause: ");
        // Forwarded only once a widget exists, and onResume and onStop follow the same pattern.
        if (infoWidget != null) {
            infoWidget.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log("MainFragment", "onResume: ");
        if (infoWidget != null) {
            infoWidget.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.log("MainFragment", "onStop: ");
        if (infoWidget != null) {
            infoWidget.stop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each onViewCreated registers a new listener and keeps it in searchListener for
        // onDestroyView to remove. Every config change calls updateSearchBox.
        AppConfig.getInstance().addListener(true, searchListener = new AppConfig.ConfigChangeListener() {
            @Override
            public void onChanged(CfgGetResponse response) {
                updateSearchBox(response);
            }
        });
    }
}

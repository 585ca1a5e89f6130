/*
 * Runs a keyword search screen where the user picks one shopping platform from a fixed list and
 * searches the typed keyword on that platform's page. On creation it reads the launch extras and
 * trims and reorders the platform list from server config. It then builds the tab indicator and
 * the pager from that same list, so a tab index, a pager position and an index into cardViews all
 * name the same platform. Searches from the keyboard action, the search button or a history chip
 * all go through performSearch. performSearch records the keyword in the history store and in the
 * chip row before asking the current card to search. Card views call back through SearchContract
 * to read the keyword and origin and to request platform registration.
 */
package com.smart.system.cps.ui.activity;

import cps.sdk.internal.core.bean.Platform;
import cps.sdk.internal.core.manager.ConfigManager;
import cps.sdk.internal.core.databinding.PlatformSearchBinding;
import cps.sdk.internal.core.service.RegisterManager;
import cps.sdk.internal.core.service.search.SearchContract;
import cps.sdk.internal.core.service.search.SearchHistory;
import cps.sdk.internal.core.service.listener.SimpleTextWatcher;
import cps.sdk.internal.core.util.CpsLogger;
import cps.sdk.internal.core.util.ListUtil;
import cps.sdk.internal.core.widget.CommonDialog;
import com.smart.system.indicator.ViewPagerHelper;
import com.smart.system.indicator.buildins.UIUtil;
import com.smart.system.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.smart.system.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.smart.system.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.cps.R;
import com.smart.system.cps.ui.UiUtil;
import com.smart.system.cps.ui.search.CardViewAdapter;
import com.smart.system.cps.ui.search.PlatformCardView;
import com.smart.system.infostream.newspagercard.view.ScaleTransitionPagerTitleView;
import com.smart.system.indicator.MagicIndicator;
import com.smart.system.indicator.buildins.commonnavigator.CommonNavigator;
import com.smart.system.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlatformSearchActivity extends BaseActivity implements View.OnClickListener, SearchContract {
    public PlatformSearchBinding binding;
    public SearchArgs args;
    /**
     * Store of past keywords; loadSearchHistory shows its contents and performSearch adds to it.
     */
    public SearchHistory history = new SearchHistory();
    /**
     * One card per platform, in the same order as platforms, filled in initListeners;
     * getCurrentCardView indexes it by pager position.
     */
    public List<PlatformCardView> cardViews = new ArrayList<>();
    /**
     * Last submitted keyword, returned to cards through getKeyword; null before the first search
     * and again after clearInput.
     */
    public String keyword = null;
    /**
     * Lets only one registration run at a time; set in registerPlatform and cleared when the
     * RegisterManager callback fires.
     */
    public boolean registering = false;
    /**
     * Built-in platforms with ids 1 to 4; filterPlatforms removes and reorders entries in place
     * before any tab or page is built from this list.
     */
    public final List<Platform> platforms = ListUtil.toList(new Platform[]{
            new Platform(1, "抖音", Platform.DOUYIN_LOGO),
            new Platform(2, "拼多多", Platform.PDD_LOGO),
            new Platform(3, "淘宝", Platform.TAOBAO_LOGO),
            new Platform(4, "京东", Platform.JD_LOGO)
    });

    /**
     * defaultPlatform is a platform id, not a tab index; SearchArgs treats a missing value as -1,
     * meaning no preselected platform.
     */
    public static void start(Activity activity, String from, int defaultPlatform) {
        Intent intent = new Intent(activity, PlatformSearchActivity.class)
                .putExtra("from", from)
                .putExtra("defaultPlatform", defaultPlatform);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setStatusBarColor(this, Color.WHITE, UiUtil.getColor(R.color.smart_cps_bg_color), true);
        binding = PlatformSearchBinding.inflate(getLayoutInflater());
        args = SearchArgs.parse(getIntent());
        setContentView(binding.getRoot());
        // Must run before initListeners, because the indicator and the card list both read
        // platforms; filtering afterwards would leave the tabs and pages out of step with the
        // list.
        filterPlatforms();

        initListeners();
        loadSearchHistory();
    }

    /**
     * Keeps only platforms whose id is in the configured supported list and orders them by their
     * position in that list. For example, config [4, 1] leaves ids 4 and 1, in that order. If the
     * config list is empty, all built-in platforms stay, in their original order.
     */
    public final void filterPlatforms() {
        List<Integer> supportPlatforms = ConfigManager.getInstance()
                .getConfigInfo().getSupportPlatforms();
        if (!ListUtil.isEmpty(supportPlatforms)) {
            // Walks backwards so that removing index i does not shift the entries still to be
            // checked.
            for (int i = platforms.size() - 1; i >= 0; i--) {
                int code = platforms.get(i).getId();
                if (!supportPlatforms.contains(code)) {
                    platforms.remove(i);
                }
            }
            Collections.sort(platforms, new Comparator<Platform>() {
                @Override
                public int compare(Platform o1, Platform o2) {
                    // Every remaining id is in supportPlatforms, so both indexOf results are small
                    // non-negative positions and their difference gives ascending config order.
                    return supportPlatforms.indexOf(o1.getId()) - supportPlatforms.indexOf(o2.getId());
                }
            });
        }
    }

    /**
     * Pager position maps straight onto cardViews because both were built from platforms in the
     * same order.
     */
    public final PlatformCardView getCurrentCardView() {
        return cardViews.get(binding.viewPager.getCurrentItem());
    }

    /**
     * The text is trimmed, so input made only of spaces becomes empty and performSearch rejects
     * it.
     */
    public final String getInputText() {
        Editable editable = binding.editSearch.getText();
        if (editable != null) {
            return editable.toString().trim();
        } else {
            return null;
        }
    }

    /**
     * Resets the keyword and the field, shows the history panel again and empties the results of
     * every card, not just the current one.
     */
    public final void clearInput() {
        keyword = null;
        binding.editSearch.setText(null);
        binding.historyContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < cardViews.size(); i++) {
            PlatformCardView cardView = cardViews.get(i);
            cardView.clear();
        }
    }

    public final void initIndicator() {
        MagicIndicator magicIndicator = binding.magicIndicator;
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Tabs spread across the full width only when there are four or fewer; with more, the
        // navigator keeps its default layout.
        commonNavigator.setAdjustMode(platforms.size() <= 4);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return platforms.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context) {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        CpsLogger.log(PlatformSearchActivity.this.tag, "onDeselected index[%d], totalCount[%d]", index, totalCount);
                        // The selected title is drawn bold and the deselected ones are set back to
                        // normal weight.
                        ListUtil.setBold(this, false);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        CpsLogger.log(PlatformSearchActivity.this.tag, "onSelected index[%d], totalCount[%d]", index, totalCount);
                        ListUtil.setBold(this, true);
                    }
                };

                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setNormalColor(Color.BLACK);
                titleView.setSelectedColor(0xffEF3737);
                titleView.setText(platforms.get(index).getName());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CpsLogger.log(PlatformSearchActivity.this.tag, "titleView onClick index:%d", index);
                        // Tapping a tab moves the pager; page changes reach the indicator through
                        // the bind at the end of this method.
                        binding.viewPager.setCurrentItem(index);
                    }
                });

                int horPadding = UIUtil.dip2px(context, 8);
                int vertPadding = UIUtil.dip2px(context, 8);
                titleView.setPadding(horPadding, vertPadding, horPadding, vertPadding);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(0xffEF3737);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Links the indicator and the pager so the tab highlight follows page changes.
        ViewPagerHelper.bind(magicIndicator, binding.viewPager);
    }

    public final void initListeners() {
        binding.btnBack.setOnClickListener(this);
        binding.btnSearch.setOnClickListener(this);
        binding.editClear.setOnClickListener(this);
        binding.btnDeleteHistory.setOnClickListener(this);

        ViewUtils.setGradientDrawable(binding.searchBox, Integer.MAX_VALUE,
                0, ViewUtils.dp2px(getContext(), 1),
                0xffA6A6A6);

        initIndicator();

        // 搜索的内容ViewPager
        CardViewAdapter adapter = new CardViewAdapter();
        binding.viewPager.setAdapter(adapter);
        // Each card gets this activity as its SearchContract, which is how it reads the keyword
        // and the origin and asks for registration.
        for (int i = 0; i < platforms.size(); i++) {
            cardViews.add(new PlatformCardView(getActivity(), platforms.get(i), this));
        }
        adapter.setData(cardViews);

        // Applies only when the caller passed a platform id. Example: defaultPlatform 3 with
        // config [4, 3] selects position 1. If that id was filtered out, findFirst finds nothing
        // and the pager stays on its first page.
        if (args.defaultPlatform != -1) {
            Platform currentPlatform = CommonUtils.findFirst(platforms, platform -> isDefaultPlatform(platform));
            if (currentPlatform != null) {
                int position = platforms.indexOf(currentPlatform);
                CpsLogger.log(tag, "initView setCurrentItem(%d)", position);
                binding.viewPager.setCurrentItem(position);
            }
        }

        binding.editSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CpsLogger.log(PlatformSearchActivity.this.tag, "onTextChanged " + s);
                // The clear button is shown only while the field holds text.
                if (s.length() > 0) {
                    binding.editClear.setVisibility(View.VISIBLE);
                } else {
                    binding.editClear.setVisibility(View.GONE);
                }
            }
        });

        // Focus and the soft keyboard are requested one second after setup rather than straight
        // away.
        binding.editSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.editSearch.requestFocus();
                UiUtil.showSoftInput(getContext(), binding.editSearch);
            }
        }, 1000L);

        binding.editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                CpsLogger.log(PlatformSearchActivity.this.tag, "onEditorAction actionId[%d]", actionId);
                // Only the IME search action is consumed; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(getInputText());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * addHistoryView inserts each chip at the front, so the last entry from getAll ends up first.
     * For example, [a, b, c] is shown as c, b, a. The panel is hidden when there is no history.
     */
    public final void loadSearchHistory() {
        List<String> searchHistory = history.getAll();
        CpsLogger.log(tag, "loadSearchHistory %s", searchHistory);
        if (!ListUtil.isEmpty(searchHistory)) {
            binding.historyContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < searchHistory.size(); i++) {
                addHistoryView(searchHistory.get(i));
            }
        } else {
            binding.historyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a boxed Boolean so it can serve as the findFirst predicate.
     */
    private Boolean isDefaultPlatform(Platform platform) {
        return platform.getId() == args.defaultPlatform;
    }

    /**
     * Null or empty input only shows a toast and changes nothing. Otherwise the keyword is stored
     * and added to history, the keyboard and history panel are hidden, and only the card on the
     * current page runs the search; other cards keep their previous results.
     */
    public final void performSearch(String keyWords) {
        CpsLogger.log(tag, "handleClickSearch keyWords[%s]", keyWords);
        if (TextUtils.isEmpty(keyWords)) {
            Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        keyword = keyWords;
        history.add(keyWords);
        updateHistoryView(keyWords);
        UiUtil.hideSoftInputFromWindow(getContext());
        binding.historyContainer.setVisibility(View.GONE);

        PlatformCardView cardView = getCurrentCardView();
        CpsLogger.log(tag, "handleClickSearch %s", cardView);
        cardView.search(keyWords);
    }

    /**
     * Keeps the chip row most-recent-first with no duplicates. Example: chips [x, y, z] and a
     * search for y give [y, x, z]; searching x leaves the row untouched; a new keyword gets a new
     * chip at the front. Matching relies on the tag set in addHistoryView.
     */
    public final void updateHistoryView(String keyword) {
        int count = binding.historyFlowLayout.getChildCount();
        if (count > 0) {
            View firstChild = binding.historyFlowLayout.getChildAt(0);
            if (ListUtil.isTagEqual(firstChild, keyword)) {
                // 已经显示了，就不需要重复显示
                return;
            }
        }
        View sameChild = null;
        for (int i = 0; i < count; i++) {
            View child = binding.historyFlowLayout.getChildAt(i);
            if (ListUtil.isTagEqual(child, keyword)) {
                sameChild = child;
                break;
            }
        }
        if (sameChild != null) {
            // The existing chip is reused and moved to the front instead of a second one being
            // created.
            binding.historyFlowLayout.removeView(sameChild);
            binding.historyFlowLayout.addView(sameChild, 0);
        } else {
            addHistoryView(keyword);
        }
    }

    /**
     * The tag holds the keyword so updateHistoryView can find this chip later; long keywords are
     * cut to one line, at most 180dp wide, with an ellipsis.
     */
    public final void addHistoryView(final String keyword) {
        int margin = ViewUtils.dp2px(this, 8);
        int paddingHor = ViewUtils.dp2px(this, 12);
        int paddingVert = ViewUtils.dp2px(this, 5);

        TextView textView = new TextView(this);
        textView.setText(keyword);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setMaxWidth(ViewUtils.dp2px(this, 180));
        textView.setMaxLines(1);
        textView.setTextColor(Color.BLACK);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(paddingHor, paddingVert, paddingHor, paddingVert);
        textView.setTag(keyword);
        ViewUtils.setGradientDrawable(textView,
                Integer.MAX_VALUE,
                0xffE2E2E2,
                0xffFFFFFF,
                0xffFFFFFF);

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(margin, margin, 0, 0);
        binding.historyFlowLayout.addView(textView, 0, lp);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the field first so the field matches what is searched, then runs the
                // normal search path, which moves this chip to the front.
                binding.editSearch.setText(keyword);
                performSearch(keyword);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnBack) {
            this.finish();
        } else if (v == binding.btnSearch) {
            CpsLogger.log(tag, "onClick [btnSearch]");
            performSearch(getInputText());
        } else if (v == binding.editClear) {
            CpsLogger.log(tag, "onClick [editClear]");
            clearInput();
        } else if (v == binding.btnDeleteHistory) {
            CpsLogger.log(tag, "onClick [btnDeleteHistory]");
            showClearHistoryDialog();
        }
    }

    /**
     * Only the positive button clears; cancelling or the negative button just closes the dialog.
     */
    public final void showClearHistoryDialog() {
        new CommonDialog.Builder(this).setMessage("是否清空搜索历史？")
                .setPositiveButton("确定", (dialog, which) -> onClearConfirmed(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setCancelable(true)
                .create().show();
    }

    /**
     * Clears both the chip row and the stored history, so the chips do not come back on the next
     * launch from this store.
     */
    private void onClearConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        binding.historyFlowLayout.removeAllViews();
        history.clear();
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public boolean registerPlatform(Platform platform) {
        CpsLogger.log(tag, "registerPlatform %s", platform.getName());
        if (registering) {
            return false;
        }
        registering = true;
        RegisterManager.register(getContext(), "SearchPage", platform.getId(), new FnRunnable<RegisterManager.RegisterResult>() {
            @Override
            public void call(RegisterManager.RegisterResult result) {
                registering = false;
            }
        });
        return true;
    }

    @Override
    public String getFrom() {
        return args.from;
    }

    /**
     * Launch extras for the screen; defaultPlatform stays -1 when the caller gave none.
     */
    public static class SearchArgs {
        public String from;
        public int defaultPlatform = -1;

        public static SearchArgs parse(Intent intent) {
            SearchArgs args = new SearchArgs();
            args.from = intent.getStringExtra("from");
            args.defaultPlatform = intent.getIntExtra("defaultPlatform", -1);
            return args;
        }
    }
}

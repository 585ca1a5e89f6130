/*
 * Drives the "mine" page, which shows the user's nickname, avatar and four money figures, a set of
 * menu links, and a two-column grid of recommended products. User info reaches the screen from a
 * listener that is added in onViewCreated and removed in onDestroy, and from direct requests; each
 * of these paths ends in showUserInfo. Recommended products load when the page comes to the
 * foreground and on pull-to-refresh, and the loading and loadSuccess fields decide whether a
 * non-forced load calls the network at all. Pull-to-refresh runs the product request and the
 * user-info request side by side, and stops the spinner only after both have reported back.
 */
package com.smart.system.cps.ui.mine;

import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.stats.ProductTracker;
import cps.sdk.internal.core.databinding.MineFragmentBinding;
import cps.sdk.internal.core.manager.ConfigManager;
import cps.sdk.internal.core.manager.UserInfoManager;
import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.ui.ActionGuard;
import cps.sdk.internal.core.ui.adapter.ProductAdapter;
import cps.sdk.internal.core.ui.listener.ItemClickListener;
import cps.sdk.internal.core.util.CpsLogger;
import cps.sdk.internal.core.util.ListUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.UrlUtils;
import com.smart.system.cps.R;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.SmartCPSConfig;
import com.smart.system.cps.bean.LoginInfoBean;
import com.smart.system.cps.bean.ProductBean;
import com.smart.system.cps.bean.UserInfoBean;
import com.smart.system.cps.network.JsonResult;
import com.smart.system.cps.ui.UiUtil;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.cps.ui.activity.FavoriteActivity;
import com.smart.system.cps.ui.activity.MyOrderActivity;
import com.smart.system.cps.ui.activity.ProductDetailActivity;
import com.smart.system.cps.ui.activity.SettingActivity;
import com.smart.system.cps.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and then kept, so the same view tree and adapter are reused when the
     * fragment's view is created again.
     */
    public MineFragmentBinding binding;
    public ProductAdapter adapter;//商品列表适配器
    public UserInfoBean currentUserInfo;
    /**
     * Payloads that are null are ignored, so the header keeps whatever it last showed.
     */
    public UserInfoManager.UserInfoListener userInfoListener = new UserInfoManager.UserInfoListener() {//监听用户信息
        @Override
        public void onUserInfoChanged(@Nullable UserInfoBean userInfoBean) {
            if (userInfoBean != null) {
                showUserInfo(userInfoBean);
            }
        }
    };
    /**
     * Set before a load starts, and cleared on every way a load can end: success, failure, or no
     * login info.
     */
    public boolean loading = false;//商品推荐数据加载中
    /**
     * Stays null until the first request answers, becomes true only on result code 0, and becomes
     * false on any other code or on failure.
     */
    public Boolean loadSuccess = null;//表示商品推荐数据是否加载成功

    /**
     * Only a switch to the foreground does anything, and it uses a non-forced load so that a list
     * which loaded successfully is not fetched again.
     */
    public final void onForegroundChanged(boolean foreground) {
        CpsLogger.logFormat(logTag, "handleForegroundChanged foreground[%s]", foreground);
        if (foreground) {//前台
            loadRecommendProduct(false, null);
        }
    }

    /**
     * 托拽刷新数据
     * 1.更新用户信息
     * 2.更新商品列表
     */
    public final void handlePullRefresh(RefreshLayout refresh) {
        CpsLogger.log(logTag, "handlePullRefresh <starts>");
        // Index 0 marks the product load and index 1 the user-info request; whichever callback
        // runs second calls finishRefresh.
        final boolean[] finishes = new boolean[2];
        //商品推荐数据刷新
        loadRecommendProduct(true, new FnRunnable<Void>() {
            @Override
            public void call(Void ignored) {
                CpsLogger.log(logTag, "handlePullRefresh 推荐数据刷新<end>");
                finishes[0] = true;
                if (finishes[1]) {
                    refresh.finishRefresh();
                }
            }
        });
        //用户信息刷新
        ConfigManager.getUserManager().requestUserInfo(true, new FnRunnable<UserInfoBean>() {
            @Override
            public void call(UserInfoBean userInfoBean) {
                CpsLogger.logFormat(logTag, "handlePullRefresh 用户信息刷新<end> %s", userInfoBean);
                finishes[1] = true;
                if (finishes[0]) {
                    refresh.finishRefresh();
                }
            }
        });
    }

    public static MineFragment newInstance() {
        MineFragment newFragment = new MineFragment();
        Bundle args = new Bundle();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the binding fields, all of which get this
        // listener in initView.
        if (v == binding.myOrder) {//我的订单
            getActivity().startActivity(new Intent().setClass(getActivity(), MyOrderActivity.class));
        } else if (v == binding.guide) {//操作指南
            BrowserActivity.start(getActivity(), getString(R.string.smart_cps_url_guide));
        } else if (v == binding.incomeStatement) {//收益说明
            String url = getString(R.string.smart_cps_income_statement);
            BrowserActivity.start(getActivity(), url);
        } else if (v == binding.orderQa) {//订单问答
            BrowserActivity.start(getActivity(), getString(R.string.smart_cps_url_order_qa));
        } else if (v == binding.withdraw) {//提现
            // After the guard, the cached user info is read; if it is still the default
            // placeholder, a fresh request is fired and a toast is shown instead of opening the
            // withdraw page.
            ActionGuard.check(getActivity(), "mineTiXian", new FnRunnable<Integer>() {
                @Override
                public void call(Integer userResult) {
                    UserInfoBean userInfoBean = ConfigManager.getUserManager().getUserInfo();
                    if (!userInfoBean.isDefault()) {
                        openWithdraw(getActivity(), userInfoBean);
                    } else {
                        ConfigManager.getUserManager().requestUserInfo(false, null);
                        Toast.makeText(getActivity(), "用户数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (v == binding.favorite) {//我的收藏
            FavoriteActivity.start(getActivity(), "");
        } else if (v == binding.avatarLayout) {//点击头像
            // The avatar click only runs the guard and passes no follow-up callback.
            ActionGuard.check(getActivity(), "mineAvatar", null);
        } else if (v == binding.setting) {//设置按钮
            SettingActivity.start(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CpsLogger.logFormat(logTag, "onCreateView %s", binding);
        // Inflating only on the first call also means initView attaches its listeners and creates
        // the adapter just once.
        if (binding == null) {
            binding = MineFragmentBinding.inflate(inflater, container, false);
            initView();
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed in onDestroy rather than with the view, since the binding the listener draws
        // into outlives any single view.
        ConfigManager.getUserManager().removeListener(userInfoListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume counts as coming to the foreground only while the page is marked visible to the
        // user.
        if (getUserVisibleHint()) {
            onForegroundChanged(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConfigManager.getUserManager().addListener(userInfoListener);
        //获取用户信息
        ConfigManager.getUserManager().requestUserInfo(false, new FnRunnable<UserInfoBean>() {
            @Override
            public void call(UserInfoBean userInfoBean) {
                // An answer that comes after the page is gone is dropped.
                if (userInfoBean != null && isAdded()) {
                    showUserInfo(userInfoBean);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Gaining visibility after initialization triggers both a non-forced product load and a
        // user-info update.
        if (isVisibleToUser && initialized) {
            onForegroundChanged(true);
            //更新用户信息
            ConfigManager.getUserManager().updateUserInfo(false, true, null);
        }
    }

    public final void initView() {
        //定义背景
        ViewUtils.setGradientDrawable(binding.incomePanel, 8, Color.WHITE, -1, -1);
        ViewUtils.setGradientDrawable(binding.menuPanel, 8, Color.WHITE, -1, -1);
        ViewUtils.setGradientDrawable(binding.withdraw, Integer.MAX_VALUE, Color.WHITE, -1, -1);
        //事件监听
        binding.avatarLayout.setOnClickListener(this);
        binding.myOrder.setOnClickListener(this);
        binding.guide.setOnClickListener(this);
        binding.favorite.setOnClickListener(this);
        binding.withdraw.setOnClickListener(this);
        binding.orderQa.setOnClickListener(this);
        binding.incomeStatement.setOnClickListener(this);
        // The settings button is wired up and shown only when the config supports it; otherwise it
        // keeps its visibility from the layout.
        if (SmartCPS.getInstance().getSmartCPSConfig().isSupportSetting()) {
            binding.setting.setOnClickListener(this);//设置按钮
            binding.setting.setVisibility(View.VISIBLE);
        }
        //商品列表显示
        StaggeredGridLayoutManager layoutManager_staggeredGrid;
        // Two columns, stacked vertically, each with its own item heights.
        layoutManager_staggeredGrid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new ProductAdapter(getActivity());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager_staggeredGrid);
        //商品列表：条目点击监听
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, final Object rowData, int position, boolean longClick) {
                // Only ProductBean rows react to clicks; any other row type is ignored.
                if (rowData instanceof ProductBean) {
                    ActionGuard.check(getActivity(), "clickProduct", new FnRunnable<Integer>() {
                        @Override
                        public void call(Integer result) {
                            // A guard result of 1 is the only value that opens the detail page and
                            // records the click.
                            if (result == 1) {
                                ProductBean product = (ProductBean) rowData;
                                ProductDetailActivity.start(getActivity(), product, null, "MinePage", 4);
                                ProductTracker.trackProductClick(product, "MinePage", null);
                            }
                        }
                    });
                }
            }
        });
        //拖拽刷新
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                handlePullRefresh(refreshLayout);
            }
        });
    }

    /**
     * 更新显示用户信息
     */
    public final void showUserInfo(UserInfoBean userInfo) {
        // Compares by reference: passing the same object twice draws it once, while a new object
        // with equal fields is drawn again.
        if (currentUserInfo == null || currentUserInfo != userInfo) {
            currentUserInfo = userInfo;
        } else {
            return;
        }
        binding.nickname.setText(userInfo.getNick());
        // Each amount is formatted by UiUtil.toYuanFormat with 2 decimals.
        binding.monthIncome.setText(UiUtil.toYuanFormat(userInfo.getMonthIncome(), 2));
        binding.todayIncome.setText(UiUtil.toYuanFormat(userInfo.getTodayIncome(), 2));
        binding.totalIncome.setText(UiUtil.toYuanFormat(userInfo.getTotalIncome(), 2));
        binding.withdrawMoney.setText(UiUtil.toYuanFormat(userInfo.getWithdrawMoney(), 2));
        //用户头像
        Glide.with(getActivity()).load(userInfo.getHead()).apply(new RequestOptions().error(R.drawable.smart_cps_default_touxiang).fallback(R.drawable.smart_cps_default_touxiang)).into(binding.avatar);
    }

    /**
     * 加载推荐商品数据
     *
     * @param force    true-强制刷新，false-智能刷新
     * @param callback 加载完成回调
     */
    public final void loadRecommendProduct(boolean force, @Nullable final FnRunnable<Void> callback) {
        boolean refresh;
        // A non-forced call skips the network only when no load is running and the last load
        // succeeded. For example, the first foreground call has loadSuccess null and loads. A
        // later foreground call after a success skips. A pull refresh always loads.
        if (!loading && !force && ListUtil.booleanValue(loadSuccess, false)) {
            refresh = false;
        } else {
            refresh = true;
        }
        CpsLogger.logFormat(logTag, "loadRecommendProduct <start> refresh[%s]", refresh);

        if (!refresh) {
            if (callback != null) {
                // The callback still runs on a skip, so pull-to-refresh can mark its product half
                // as done.
                callback.call(null);
            }
            return;
        }
        loading = true;
        ConfigManager.getLoginManager().getLoginInfo(new FnRunnable<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean loginInfo) {
                if (loginInfo != null) {
                    ApiClient.getInstance().getRecommendProducts(1, 10, RequestParams.create()).enqueue(new ApiCallback<JsonResult<List<ProductBean>>>() {

                        @Override
                        public void onSuccess(JsonResult<List<ProductBean>> result) {
                            loading = false;
                            CpsLogger.log(logTag, "loadRecommendProduct <end> ");
                            // Only code 0 replaces the list. A non-zero code leaves both the list
                            // and the error tip as they were, while onFailure shows the tip.
                            if (result.code == 0) {
                                adapter.setProducts(result.getData());
                                loadSuccess = true;
                                // INVISIBLE hides the tip but keeps its space, so the layout does
                                // not shift when the tip toggles.
                                binding.errorTip.setVisibility(View.INVISIBLE);
                            } else {
                                loadSuccess = false;
                                if (CpsLogger.isDebug()) {
                                    // The debug toast uses the application context, so it does not
                                    // depend on the fragment still being attached.
                                    Toast.makeText(SmartCPS.getApplication(), String.format("[%s]商品请求失败:%s", "推荐", String.valueOf(result.code)), Toast.LENGTH_LONG).show();
                                }
                            }
                            // The callback runs after loading and loadSuccess are updated, so a
                            // refresh that ends here already sees the new state.
                            if (callback != null) {
                                callback.call(null);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            loading = false;
                            loadSuccess = false;
                            CpsLogger.logFormat(logTag, "loadRecommendProduct <end> error:%s", error);
                            binding.errorTip.setVisibility(View.VISIBLE);
                            if (callback != null) {
                                callback.call(null);
                            }
                            if (CpsLogger.isDebug()) {
                                Toast.makeText(SmartCPS.getApplication(), String.format("[%s]商品请求失败:%s", "推荐", String.valueOf(error.code)), Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                } else {
                    // When there is no login info, loadSuccess is left as it was. A later
                    // non-forced call then skips only if an earlier load had already succeeded.
                    loading = false;
                    if (callback != null) {
                        callback.call(null);
                    }
                }
            }
        });
    }

    /**
     * 我的：跳转到提现界面
     */
    public final void openWithdraw(final Activity activity, UserInfoBean userInfo) {
        if (userInfo != null) {
            // The amount is sent as the raw int from the user info, not as the formatted yuan text
            // shown on screen.
            int ta = userInfo.getWithdrawMoney();
            String token = ConfigManager.getLoginManager().getToken();
            long t = TimeUtils.currentTimeMillis();
            SmartCPSConfig config = SmartCPS.getInstance().getSmartCPSConfig();
            List<Pair<String, String>> param = new ArrayList<>();
            param.add(new Pair<>("ta", String.valueOf(ta)));
            param.add(new Pair<>("token", token));
            param.add(new Pair<>("vn", config.getAppVersionName()));
            param.add(new Pair<>("vc", config.getAppVersionCode()));
            param.add(new Pair<>("model", Build.MODEL));
            param.add(new Pair<>("brand", Build.BRAND));
            param.add(new Pair<>("ch", config.getSmartLibsChannel()));
            param.add(new Pair<>("android_os", String.valueOf(Build.VERSION.SDK_INT)));
            param.add(new Pair<>("spkg", "com.smart.sdk.jijia.cps"));
            param.add(new Pair<>("sv", "1.4.5"));
            param.add(new Pair<>("pkg", config.getAppPackageName()));
            // The timestamp goes in the query before the '#', and the parameters are appended
            // after "#/?". This puts them in the URL fragment, which browsers do not send to the
            // server, so only the page's script reads them.
            String pageUrl = String.format(Locale.getDefault(), RequestParams.getBaseUrl() + "transferCPS.html?t=%d#/?", t);
            String url = pageUrl + UrlUtils.buildQuery(param, "UTF-8");
            BrowserActivity.start(activity, url);
            //参数中含 token，日志只输出页面地址
            CpsLogger.log(logTag, "startTiXianActivity url:" + pageUrl);
        }
    }

}

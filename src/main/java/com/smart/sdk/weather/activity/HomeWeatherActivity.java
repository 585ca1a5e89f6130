/*
 * Runs the local weather home screen. onCreate sets up the views and restores the last weather
 * saved as JSON on the selected region. onResume refreshes when a refresh is forced, when none has
 * run yet, or when the last one is over five minutes old. A refresh with location permission
 * starts locating; the location callback saves the region and then calls loadWeather. Without
 * permission it clears the area code and calls loadWeather directly. loadWeather writes the result
 * back into selectedRegion and saves it, and updateWeatherView then shows the list, the error page
 * or a toast, depending on nowWeather and the result code.
 */
package com.smart.sdk.weather.activity;

import adapter.OnItemListener;
import adapter.WeatherAdapter;
import adapter.WeatherItem;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.FnRunnable;
import com.smart.sdk.weather.LogUtils;
import com.smart.sdk.weather.PreferenceUtils;
import com.smart.sdk.weather.ad.SDKInterstitialAdWrapper;
import com.smart.sdk.weather.bean.AddedRegion;
import com.smart.sdk.weather.bean.NowWeather;
import com.smart.sdk.weather.bean.PlateAdConfigBean;
import com.smart.sdk.weather.bean.PlateAdItem;
import com.smart.sdk.weather.widget.CustomRecyclerView;
import com.smart.sdk.weather.widget.ErrorPageView;
import com.smart.sdk.weathere.R;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.commonlib.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import dialog.PermissionDialog;
import location.LocationHelper;
import manager.ConfigManager;
import manager.RegionManager;
import result.FnResult;
import stats.Analytics;
import stats.EventParams;
import util.IntentUtils;
import util.NetworkUtils;

/**
 * Registered on the swipe layout in onCreate, so a pull-down reaches onRefresh and then
 * refreshWeather, the same path used by onResume and by the error-page retry.
 */
public class HomeWeatherActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    static final String TAG = "HomeWeatherActivity";

    private SwipeRefreshLayout swipeLayout;
    private CustomRecyclerView weatherRecycler;
    ErrorPageView errorPage;
    private TextView startAppButton;

    private TextView titleView;
    private TextView weatherAlarm;
    private TextView getWeatherButton;

    private WeatherAdapter weatherAdapter;
    private boolean requesting;
    /**
     * 最后一次刷新天气的时间
     */
    private Long lastRefreshTime = 0l;
    /**
     * Package-private because LocationListener reads it. It stays null until a saved region is
     * found or loadWeather creates an empty one. It carries the weather JSON and timestamps that
     * buildWeatherItems and loadCachedWeather read.
     */
    AddedRegion selectedRegion = null;
    /**
     * Null means no weather has been shown yet. updateWeatherView uses this to choose between the
     * error page and keeping the old list with a toast when a request fails.
     */
    private NowWeather nowWeather = null;
    /**
     * Starts true and is cleared after the first drag, so the "Page_sliding" event is sent at most
     * once per activity instance.
     */
    private boolean slideTracked = true;
    /**
     * Set by the permission dialog's action and consumed by onResume, which then refreshes no
     * matter how recent lastRefreshTime is.
     */
    private boolean forceRefresh = false;

    /**
     * 定位权限
     */
    String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * 全地区提示只显示一次
     */
    private boolean showAllAreaTip = true;

    /**
     * 开始定位
     */
    private void startLocating(final boolean forceRefresh) {
        // The callback holds this activity. On success it saves the located region and calls
        // loadWeather. On failure it either shows a retry error or loads weather for the region
        // already selected.
        final LocationHelper locationHelper = new LocationHelper(this);
        locationHelper.startLocation(new LocationListener(this));
    }

    /**
     * 去掉权限提示view
     */
    private void removePermissionTips() {
        // Guarded because onRequestPermissionsResult calls this for every result, including when
        // no tips overlay was added.
        if(permissionTipsView != null) {
            ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
            view.removeView(permissionTipsView);
            permissionTipsView = null;
        }
    }

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; results with any
     * other code return right after the overlay is removed.
     */
    private static int permissionRequestCode = 1001;

    /**
     * 权限提示view
     */
    @Nullable
    private View permissionTipsView;

    /**
     * 请求权限前调用
     */

    public void onPermissionRequest() {

    }

    /**
     * 拒绝权限请求
     */
    public void onPermissionDenied() {
        LogUtils.log(TAG, "onPermissionDenied...");
    }

    /**
     * 拒绝权限，并勾选不再提醒
     */
    public void onPermissionDeniedForever() {
        LogUtils.log(TAG, "onPermissionDeniedForever...");
        // Shown when the user earlier chose not to be asked again, since the system dialog would
        // no longer appear. The action sets forceRefresh, so the next onResume refreshes even
        // inside the five-minute window.
        PermissionDialog dialog = new PermissionDialog(this, new PermissionDialog.Listener() {

            @Override
            public void onAction() {
                forceRefresh = true;
            }
        });
        dialog.show();
    }

    /**
     * 已获取权限，可开始定位
     */
    public void onPermissionGranted() {
        LogUtils.log(TAG, "onPermissionGranted...");
        // With nothing on screen, the error page acts as a loading view and pull-to-refresh is
        // disabled. Once weather exists, the spinner is shown over the current list instead.
        if (nowWeather == null) {
            //显示load
            errorPage.showLoading(getResources().getString(R.string.error_message_loading), R.drawable.sdk_ic_noweather, null);
            getWeatherButton.setVisibility(View.GONE);
            swipeLayout.setEnabled(false);
        } else {
            //天气view可见，可刷新
            swipeLayout.setEnabled(true);
            swipeLayout.setRefreshing(true);
        }

        startLocating(false);
    }

    /**
     * 加载首页缓存的天气信息
     */
    private void loadCachedWeather() {
        // The cache lives on the selected region itself. Without one, nothing is restored, and the
        // views hidden in onCreate stay hidden until onResume's first refresh.
        selectedRegion = RegionManager.getInstance().getSelectedRegion(getApplicationContext());

        // A region with no stored JSON, such as one saved before any successful weather request,
        // is treated as having no cache.
        if (selectedRegion != null && !TextUtils.isEmpty(selectedRegion.weatherJson)) {
            // 当前有可以使用的地址缓存
            final Gson gson = new GsonBuilder().create();

            final Type nowWeatherType = new TypeToken<NowWeather>() {
            }.getType();
            // If parsing yields null, no list is built and the screen waits for the refresh that
            // onResume triggers because lastRefreshTime is still 0.
            nowWeather = gson.fromJson(selectedRegion.weatherJson, nowWeatherType);
            if (nowWeather != null) {
                // Message id 0 selects the success branch of updateWeatherView, which needs both
                // selectedRegion and nowWeather to be non-null, as they are here.
                updateWeatherView(0);
            }
        }
    }

    /**
     * 判断定位权限
     */
    private boolean hasLocationPermission() {
        // Before Android 6.0, permissions are granted at install time, so the check always passes
        // on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean granted = ContextCompat.checkSelfPermission(this, locationPermission) == PackageManager
                    .PERMISSION_GRANTED;

            LogUtils.log(TAG, "checkPermission ACCESS_FINE_LOCATION granted:" + granted);
            if (granted) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 组织recycler view recyclerList
     */
    private List<Object> buildWeatherItems() {
        // Builds up to three weather entries in a fixed order (current, today, 24-hour), each
        // followed by the plate ads configured for it. For example, two "now_weather" ads and one
        // "weather_24" ad give current, ad, ad, today, 24-hour, ad. An entry is skipped when its
        // part of nowWeather is missing.
        List<Object> recyclerList = new ArrayList<>();

        if (null != nowWeather && nowWeather.getCurrent() != null) {
            WeatherItem model = new WeatherItem();
            model.setWeather(nowWeather);
            // Reads selectedRegion without a null check. The only caller is updateWeatherView's
            // success branch, which has already checked that it is non-null.
            model.setUpdateTime(selectedRegion.weatherTime);
            model.setType(1);
            recyclerList.add(model);

            addPlateAds(recyclerList, "now_weather");
        }

        if (null != nowWeather && nowWeather.getToday() != null) {
            WeatherItem model = new WeatherItem();
            model.setWeather(nowWeather);
            model.setUpdateTime(selectedRegion.weatherTime);
            model.setType(2);
            recyclerList.add(model);

            addPlateAds(recyclerList, "today_weather");
        }

        // An empty 24-hour list is treated like a missing one, so it gets no card and its plate
        // ads are not added either.
        if (null != nowWeather && nowWeather.getHour24List() != null && nowWeather.getHour24List().size() > 0) {
            WeatherItem model = new WeatherItem();
            model.setWeather(nowWeather);
            model.setUpdateTime(selectedRegion.weatherTime);
            model.setType(3);
            recyclerList.add(model);

            addPlateAds(recyclerList, "weather_24");
        }

        return recyclerList;
    }

    /**
     * 是否可以显示
     */
    private boolean showHomeInterstitialAd() {
        // Returns whether an interstitial was requested, not whether one was displayed. With an
        // interval of 600000 and a last exposure 1000 ms ago, the offset of 1000 is not greater
        // than the interval, so it returns false. With no stored time (0), it shows right away. A
        // negative interval never shows.
        boolean canShow = false;
        // This timestamp is written only in onADExposure, so a request that never reaches exposure
        // does not start a new interval.
        long lastShowTime = PreferenceUtils.getLong(this, "last_show_home_inter_ad_time", 0L);
        long interval = 0l;
        long curTime = System.currentTimeMillis();
        // Uses the absolute difference, so a stored time later than the current clock still counts
        // as elapsed distance rather than a negative value.
        long offset = Math.abs(lastShowTime - curTime);
        // Without a config or an ad id, it returns false before any ad request is made.
        if (ConfigManager.getInstance().getConfig() != null && !TextUtils.isEmpty(ConfigManager.getInstance().getConfig().homeInterAdId)) {
            interval = ConfigManager.getInstance().getConfig().getHomeInterAdInterval();
            LogUtils.logFormat(TAG, "showHomeInterstitialAd canLoad[%s], lastShowTime[%d]-curTime[%d]=[%d], interval[%d]", canShow, lastShowTime, curTime, offset, interval);
            if (interval >= 0l) {
                if (lastShowTime == 0l) {
                    canShow = true;
                } else if (offset > interval) {
                    canShow = true;
                }

            }
        }else{
            return false;
        }

        if (canShow) {
            SDKInterstitialAdWrapper.showInterstitialAd(this, "home_inter_ad", ConfigManager.getInstance().getConfig().homeInterAdSource, ConfigManager.getInstance().getConfig().homeInterAdId, new SDKInterstitialAdWrapper.InterstitialAdListenerAdapter() {
                @Override
                public void onAdLoaded(AdBaseView adBaseView) {

                }

                @Override
                public void onADExposure() {
                    LogUtils.log(TAG, "showHomeInterstitialAd.onADExposure");
                    PreferenceUtils.putLong(HomeWeatherActivity.this, "last_show_home_inter_ad_time", System.currentTimeMillis());
                }
            });
        }

        return canShow;
    }

    /**
     * 提示授权定位权限
     */
    private void showPermissionTips() {
        // Inflated while none is shown, and stacked over the window content. With attachToRoot
        // true, inflate returns the parent, so the tips view is looked up by id.
        if(permissionTipsView == null) {
            // 解释权限提示
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
            permissionTipsView = inflater.inflate(R.layout.weather_req_permission_tips, view, true).findViewById(R.id.reqPer);
        }
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission(final boolean refresh) {

        // Persisted in onRequestPermissionsResult when the user blocks future prompts. After that,
        // the system dialog is never requested again from here. A user action (refresh true) gets
        // the explanatory dialog instead, and a passive call just redraws the current state.
        final boolean hasDenyForeverCached = PreferenceUtils.getBoolean(getApplicationContext(), "deny_location_permission_forever", false);
        if (hasDenyForeverCached) {
            // The refresh flag separates user-triggered requests (drag, title or alarm tap) from
            // passive ones. Passive requests only redraw the screen with message id 0.
            if (refresh) {
                onPermissionDeniedForever();
            } else {
                updateWeatherView(0);
            }
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If permission is already granted, this goes straight to locating, so the request
            // dialog and its analytics event are skipped.
            final boolean granted = ContextCompat.checkSelfPermission(this, locationPermission) == PackageManager
                    .PERMISSION_GRANTED;

            LogUtils.log(TAG, "checkPermission ACCESS_FINE_LOCATION granted:" + granted
                    + "shouldShowRequestPermissionRationale(permission)" + shouldShowRequestPermissionRationale(locationPermission));
            if (granted) {
                onPermissionGranted();
                return;
            }

            if (refresh) {
                try {
                    Analytics.onEventWithParams(getApplicationContext(), "permission_s", new EventParams().put("state", "request"));
                    onPermissionRequest();
                    // The result comes back through onRequestPermissionsResult with
                    // permissionRequestCode. The tips overlay added next is removed there as well.
                    requestPermissions(new String[]{locationPermission}, permissionRequestCode);

                    showPermissionTips();
                } catch (final ActivityNotFoundException ex) {
                }
            } else {
                updateWeatherView(0);
            }

            return;
        } else {
            // Before Android 6.0, permissions are granted at install time, so locating starts
            // directly.
            onPermissionGranted();
            return;
        }
    }


    /**
     * 更新启动App按钮
     */
    private void updateStartAppButton() {
        // The button needs config state 0 and showButton 1. A deep link that can be opened takes
        // priority over the URL. For example, with both set but the deep link not openable, the
        // URL button text is shown.
        if (ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().state == 0) {
            final String deepLink = ConfigManager.getInstance().getConfig().bottomDeepLink;
            // The text chosen here matches the click handler in onCreate, which likewise prefers
            // an openable deep link before falling back to the app store and then the URL.
            if (!TextUtils.isEmpty(deepLink) && IntentUtils.canOpenDeepLink(this, deepLink) && ConfigManager.getInstance().getConfig().showButton == 1) {
                startAppButton.setVisibility(View.VISIBLE);
                startAppButton.setText(ConfigManager.getInstance().getConfig().deepLinkButtonText);
            } else if (!TextUtils.isEmpty(ConfigManager.getInstance().getConfig().bottomUrl) && ConfigManager.getInstance().getConfig().showButton == 1) {
                startAppButton.setVisibility(View.VISIBLE);
                startAppButton.setText(ConfigManager.getInstance().getConfig().urlButtonText);
            } else {
                startAppButton.setVisibility(View.GONE);
            }

        } else {
            startAppButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新纠正位置tip
     */
    private void updateWeatherAlarm() {
        // The tip is shown only while location permission is missing. Its wording depends on
        // showAllAreaTip, which the first drag without permission turns off.
        if (hasLocationPermission()) {
            weatherAlarm.setVisibility(View.GONE);
        } else {
            SpannableString ss;
            // Both texts are underlined over their full length. The first invites a tap anywhere,
            // matching the drag handler that requests permission once.
            if (showAllAreaTip) {
                ss = new SpannableString("点击任意区域查看更精准天气>>");
                ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                ss = new SpannableString("点击此处获取更精准天气>>");
                ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            weatherAlarm.setText(ss);
            weatherAlarm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新首页天气
     */
    private void updateWeatherView(final int messageId) {
        // Message ids come from loadWeather: 0 means success, any other value is a result code,
        // and 1000 is used when there was no result at all. For example, code 2001 with no weather
        // shows the error page without a retry handler. A nonzero code while old weather exists
        // only stops the spinner and shows a toast, without rebuilding the list.
        updateStartAppButton();
        titleView.setText(selectedRegion != null ? selectedRegion.name : "本地天气");

        // Success needs all three conditions. A success code with no region or no weather falls
        // through to the error or toast branches below.
        if (messageId == 0 && selectedRegion != null && nowWeather != null) {
            //更新列表
            if (errorPage.getVisibility() == View.VISIBLE) {
                errorPage.hide();
            }
            weatherRecycler.setVisibility(View.VISIBLE);
            List<Object> recyclerList = buildWeatherItems();
            weatherAdapter.setData(recyclerList);
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(true);
        } else if (nowWeather == null) {

            weatherRecycler.setVisibility(View.GONE);
            swipeLayout.setEnabled(false);

            // A network type of -1 takes priority over the result code, so being offline always
            // shows the network message, even when the code is 2001.
            if (NetworkUtils.getNetworkType(getApplicationContext()) == -1) {
                errorPage.showError("网络未连接，请检查网络设置", R.drawable.sdk_ic_noweather, null);
            } else if (messageId == 2001) {
                errorPage.showError("暂时无法获取当前地区天气", R.drawable.sdk_ic_noweather, null);
            } else {
                errorPage.showError("获取当前地区天气信息失败，点击重试", R.drawable.sdk_ic_noweather, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshWeather();
                    }
                });
            }
        } else {
            // Reached when earlier weather exists but this result failed. The old list stays
            // visible and pull-to-refresh stays available for a retry.
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(true);
            Toast.makeText(HomeWeatherActivity.this, "获取数据失败，请下拉重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 每个板块的广告加入到datas
     */
    private void addPlateAds(List<Object> datas, String plateId) {
        // Each config whose plate id matches adds one ad entry, in config order. Two matching
        // configs therefore add two entries in a row. The list is not de-duplicated.
        if (ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().plateAdConfigs.size() > 0) {
            for (PlateAdConfigBean.PlateAdCofig adConfig : ConfigManager.getInstance().getConfig().plateAdConfigs) {
                // Plate ids must match exactly the strings passed from buildWeatherItems
                // ("now_weather", "today_weather", "weather_24").
                if (adConfig.getPlateId().equals(plateId)) {
                    PlateAdItem model = new PlateAdItem(adConfig.getAdId(), 2, plateId);
                    datas.add(model);
                }
            }
        }
    }

    /**
     * 请求当前地区天气
     */
    final void loadWeather() {
        // Creating an empty region means the first request can go ahead before any region has been
        // saved or located.
        if (selectedRegion == null) {
            selectedRegion = new AddedRegion();
        }
        // The boolean argument is true exactly when the region has no area code, which is the case
        // for a newly created region and after refreshWeather clears the code.
        RegionManager.getInstance().requestWeather(getApplicationContext(), selectedRegion, TextUtils.isEmpty(selectedRegion.areaCode) ? true : false, new FnRunnable<FnResult<NowWeather>>() {
            @Override
            public void call(@Nullable final FnResult<NowWeather> fnResult) {
                requesting = false;

                // Only a result with current conditions is accepted into state. A null result,
                // missing data or missing current conditions leaves nowWeather and the saved JSON
                // unchanged.
                if (null != fnResult && null != fnResult.data && fnResult.data.getCurrent() != null) {

                    selectedRegion.updateTime = System.currentTimeMillis();
                    selectedRegion.weatherTime = System.currentTimeMillis();
                    nowWeather = fnResult.data;
                    // The district name replaces the region name only when there is no area code,
                    // so a region with an area code keeps its saved name.
                    if (TextUtils.isEmpty(selectedRegion.areaCode) && nowWeather.getAreaInfo() != null && !TextUtils.isEmpty(nowWeather.getAreaInfo().getDistrict())) {
                        selectedRegion.name = nowWeather.getAreaInfo().getDistrict();
                    }
                    Gson gson = new GsonBuilder().create();
                    final Type type = new TypeToken<NowWeather>() {
                    }.getType();
                    // Serialized back to the same JSON form that loadCachedWeather parses, so the
                    // next onCreate can show this weather before any network request.
                    final String weatherJsonString = gson.toJson(fnResult.data, type);
                    LogUtils.log(TAG, "getSelectedRegionWeather..." + weatherJsonString);
                    selectedRegion.setWeatherJson(weatherJsonString);
                    // The save result is ignored. The screen is updated below from in-memory state
                    // whether or not the save succeeded.
                    RegionManager.getInstance().saveRegion(getApplicationContext(), selectedRegion, new FnRunnable() {
                        @Override
                        public void call(@Nullable Object fnResult) {

                        }
                    });
                }

                // Set on failure too, so after a failed request onResume waits another five
                // minutes before refreshing automatically.
                lastRefreshTime = System.currentTimeMillis();

                // A null result is mapped to 1000, which is neither 0 nor 2001. It therefore leads
                // to the retryable error page, or to the toast when old weather exists.
                updateWeatherView(fnResult != null ? fnResult.code : 1000);
            }
        });
    }

    /**
     * 下拉刷新或进入前台时
     */
    final void refreshWeather() {
        // With permission, a refresh goes through location and loads weather only after the
        // located region is saved. Without permission, weather is requested right away for the
        // current or a new empty region.
        if (hasLocationPermission()) {
            onPermissionGranted();
        } else {
            if (nowWeather == null) {
                //显示load
                errorPage.showLoading(getResources().getString(R.string.error_message_loading), R.drawable.sdk_ic_noweather, null);
                swipeLayout.setEnabled(false);
            } else {
                swipeLayout.setEnabled(true);
                swipeLayout.setRefreshing(true);
            }

            if (selectedRegion != null) {
                // Clearing the area code makes loadWeather pass true and lets the returned
                // district name replace the region name.
                selectedRegion.areaCode = "";
            }

            loadWeather();
        }
    }

    /**
     * 状态栏透明
     *
     */
    protected void setupWindow() {
        final Window window = getWindow();
        int sysVer = Build.VERSION.SDK_INT;

        // From Android 11, the decor fits the system windows, while the legacy flags below still
        // make the status bar transparent and lay content out behind it.
        if(sysVer >= Build.VERSION_CODES.R) {window.setDecorFitsSystemWindows(true);}
        // The translucent flag must be cleared and the bar-background flag added before
        // setStatusBarColor takes effect.
        if (sysVer >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void setLightStatusBar(boolean lightStatusBar){
        // Only the light-status-bar bit is changed. All other visibility bits, such as those set
        // in setupWindow, are preserved. Light status bars only exist from Android 6.0, so older
        // versions are left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if(lightStatusBar) {
                    vis = vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    // Clearing the bit requests light status bar icons, which onCreate asks for by
                    // passing false.
                    vis = vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is configured before setContentView so the full-screen layout flags apply to
        // the first layout pass.
        setupWindow();
        setLightStatusBar(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // Every view starts hidden, and pull-to-refresh starts disabled. Later, updateWeatherView
        // or the permission and refresh paths reveal the list or the error page.
        setContentView(R.layout.home_weather);

        swipeLayout = findViewById(R.id.swipe_layout);
        weatherRecycler = findViewById(R.id.weather_recycler);
        errorPage = findViewById(R.id.error_page);
        startAppButton = findViewById(R.id.button_start_app);
        titleView = findViewById(R.id.title_view);
        weatherAlarm = findViewById(R.id.weather_alarm);
        getWeatherButton = findViewById(R.id.button_get_weather);

        weatherRecycler.setVisibility(View.GONE);
        errorPage.setVisibility(View.GONE);
        startAppButton.setVisibility(View.GONE);
        getWeatherButton.setVisibility(View.GONE);
        swipeLayout.setEnabled(false);

        getWeatherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        LogUtils.log(TAG, "onCreate");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        weatherAdapter = new WeatherAdapter(HomeWeatherActivity.this);
        weatherAdapter.attachToRecyclerView(weatherRecycler);

        weatherRecycler.setAdapter(weatherAdapter);
        weatherRecycler.setLayoutManager(layoutManager);
        swipeLayout.setOnRefreshListener(this);
        weatherAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemCreate(boolean isCreate, Object holderType, int adId) {
                
            }

            @Override
            public void onItemClick(Object holderType, int viewId) {
            }
        });

        // Tries an openable deep link first. Otherwise it opens the app store, and only if that
        // returns an empty package name does it open the bottom URL. Each path sends its own
        // "BottomBox_click" scene.
        startAppButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigManager.getInstance().getConfig() != null) {
                    String deepLink = ConfigManager.getInstance().getConfig().bottomDeepLink;
                    // Unlike updateStartAppButton, this click does not check showButton or state;
                    // it relies on the button being visible only when those checks passed.
                    if (!TextUtils.isEmpty(deepLink) && IntentUtils.canOpenDeepLink(HomeWeatherActivity.this, deepLink)) {
                        Analytics.onEventWithParams(getApplicationContext(), "BottomBox_click", new EventParams().put("scence", "dplink"));
                        IntentUtils.openDeepLink(deepLink, HomeWeatherActivity.this);
                    } else {
                        // A non-empty return value is taken as the store having opened. That value
                        // is also what skips the URL fallback below.
                        String appPkgName = CommonUtils.openAppStore(HomeWeatherActivity.this, ConfigManager.getInstance().getConfig().bottomAppPackage, ConfigManager.getInstance().getConfig().bottomAppStoreUrl);
                        if (!TextUtils.isEmpty(appPkgName)) {
                            Analytics.onEventWithParams(getApplicationContext(), "BottomBox_click", new EventParams().put("scence", "enterstore"));
                        }
                        if (TextUtils.isEmpty(appPkgName) && !TextUtils.isEmpty(ConfigManager.getInstance().getConfig().bottomUrl)) {
                            Analytics.onEventWithParams(getApplicationContext(), "BottomBox_click", new EventParams().put("scence", "url"));
                            IntentUtils.openUrl(HomeWeatherActivity.this, ConfigManager.getInstance().getConfig().bottomUrl);
                        }
                    }
                }
            }
        });

        // Called on every touch move, not just on drags. The permission request below can
        // therefore be triggered by any movement while permission is missing and the tip flag is
        // still set.
        weatherRecycler.setTouchMoveListener(new CustomRecyclerView.OnTouchMoveListener() {

            @Override
            public void onTouchMove(int newState) {
                LogUtils.log(TAG, "weatherRecycler..move" + newState);
                //首次滑动tip
                if (slideTracked && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only the dragging scroll state counts. The flag is then cleared so later
                    // drags send nothing.
                    Analytics.onEvent(getApplicationContext(), "Page_sliding");

                    slideTracked = false;
                }

                // Clearing showAllAreaTip limits this automatic request to once per activity
                // instance. Later requests need a tap on the title or the alarm text.
                if (!hasLocationPermission() && showAllAreaTip) {
                    Analytics.onEventWithParams(getApplicationContext(), "all_area_click", new EventParams().put("permission_s", "check"));
                    requestLocationPermission(true);
                    showAllAreaTip = false;
                }

            }
        });

        // The title and alarm handlers behave the same way: without permission they send a "check"
        // event and make a user-triggered request; with permission they only send "granted".
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!hasLocationPermission()) {
                    Analytics.onEventWithParams(getApplicationContext(), "all_area_click", new EventParams().put("permission_s", "check"));
                    requestLocationPermission(true);
                } else {
                    Analytics.onEventWithParams(getApplicationContext(), "all_area_click", new EventParams().put("permission_s", "granted"));
                }

            }
        });

        weatherAlarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!hasLocationPermission()) {
                    Analytics.onEventWithParams(getApplicationContext(), "all_area_click", new EventParams().put("permission_s", "check"));
                    requestLocationPermission(true);
                } else {
                    Analytics.onEventWithParams(getApplicationContext(), "all_area_click", new EventParams().put("permission_s", "granted"));
                }

            }
        });

        // Runs last so that views, adapter and listeners all exist before updateWeatherView can
        // touch them.
        this.loadCachedWeather();
    }

    //下拉重加载
    @Override
    public void onRefresh() {
        refreshWeather();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 去掉权限提示框
        removePermissionTips();

        // The tips overlay was already removed above for any result, so overlays do not stay on
        // screen even when this request code is ignored.
        if (requestCode != permissionRequestCode) {
            return;
        }

        // A single permission was requested, so any other number of results, such as an empty
        // array from a cancelled request, is ignored.
        if (grantResults.length != 1) {
            return;
        }

        for (int i = 0; i < grantResults.length; i++) {
            LogUtils.log(TAG, "onRequestPermissionsResult..." + grantResults[i]);
        }

        boolean isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED ? true : false;
        if (isGranted) {
            Analytics.onEventWithParams(getApplicationContext(), "permission_s", new EventParams().put("state", "granted"));
            onPermissionGranted();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtils.log(TAG, "checkPermission ACCESS_FINE_LOCATION shouldShowRequestPermissionRationale(permission)"
                        + shouldShowRequestPermissionRationale(locationPermission));
                // After a denial, a false rationale means the user chose not to be asked again.
                // The stored flag then makes requestLocationPermission show the explanatory dialog
                // instead of the system prompt.
                if (shouldShowRequestPermissionRationale(locationPermission)) {
                    Analytics.onEventWithParams(getApplicationContext(), "permission_s", new EventParams().put("state", "deny"));
                } else {
                    Analytics.onEventWithParams(getApplicationContext(), "permission_s", new EventParams().put("state", "denyForever"));
                    PreferenceUtils.putBoolean(getApplicationContext(), "deny_location_permission_forever", true);
                }
            } else {
                Analytics.onEventWithParams(getApplicationContext(), "permission_s", new EventParams().put("state", "denyForever"));
                PreferenceUtils.putBoolean(getApplicationContext(), "deny_location_permission_forever", true);
            }

            onPermissionDenied();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(TAG, "onResume");
        // For example, a refresh four minutes ago skips this, while one six minutes ago refreshes.
        // forceRefresh is reset before refreshing so it applies only once.
        if (forceRefresh || lastRefreshTime == 0l || (System.currentTimeMillis() - lastRefreshTime > 300000l)) {
            forceRefresh = false;
            refreshWeather();
        }
        updateWeatherAlarm();
        Analytics.onEventWithParams(getApplicationContext(), "localweather_exp", new EventParams().put("scence", selectedRegion == null ? "noarea" : "area"));
        // The interstitial is attempted only once a region exists, meaning after a saved region
        // was found or a load has run.
        if (selectedRegion != null) {
            showHomeInterstitialAd();
        }
    }

    /**
     * 定位回调
     */
    static class LocationListener implements LocationHelper.Callback {
        /**
         * Holds a strong reference to the activity, which it uses both for reading state and for
         * calling back into it.
         */
        final HomeWeatherActivity activity;

        LocationListener(HomeWeatherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLocationFailed(final int code, final String error) {
            LogUtils.log(HomeWeatherActivity.TAG, "onLocationFailed" + code + error);
            Analytics.onEventWithParams(activity.getApplicationContext(), "location_fail", new EventParams().put("code", code + ""));
            // With no region yet, there is nothing to fall back to, so the error page offers a
            // retry. Otherwise the error is shown as a toast and weather is loaded for the region
            // already selected.
            if (activity.selectedRegion == null) {
                activity.errorPage.showError(error, R.drawable.sdk_ic_noweather, new RetryClickListener(this));
            } else {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                activity.loadWeather();
            }
        }

        @Override
        public void onLocationSuccess(final AddedRegion region) {
            LogUtils.log(HomeWeatherActivity.TAG, "onLocationSuccessful...." + region);
            // loadWeather runs after the save callback whatever the save outcome. It reads
            // activity.selectedRegion, not the region passed to this method.
            RegionManager.getInstance().saveRegion(activity.getApplicationContext(), region, new FnRunnable<FnResult<AddedRegion>>() {
                @Override
                public void call(@Nullable FnResult<AddedRegion> region) {
                    activity.loadWeather();
                }
            });
        }

        static class RetryClickListener implements View.OnClickListener {
            final LocationListener locationListener;

            RetryClickListener(LocationListener locationListener) {
                this.locationListener = locationListener;
            }

            @Override
            public void onClick(final View view) {
                // A retry goes through refreshWeather again, so it checks the permission state
                // again before choosing between locating and loading directly.
                locationListener.activity.refreshWeather();
            }
        }
    }
}

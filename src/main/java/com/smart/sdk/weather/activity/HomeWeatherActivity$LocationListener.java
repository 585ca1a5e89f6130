package com.smart.sdk.weather.activity;

import androidx.annotation.Nullable;
import android.widget.Toast;

import com.smart.system.commonlib.FnRunnable;
import com.smart.sdk.weather.LogUtils;
import com.smart.sdk.weather.bean.AddedRegion;
import com.smart.sdk.weathere.R;

import location.LocationHelper;
import manager.RegionManager;
import result.FnResult;
import stats.Analytics;
import stats.EventParams;

/**
 * 定位回调
 */
class HomeWeatherActivity$LocationListener implements LocationHelper.Callback {
    final HomeWeatherActivity activity;

    HomeWeatherActivity$LocationListener(HomeWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationFailed(final int code, final String error) {
        LogUtils.log(HomeWeatherActivity.TAG, "onLocationFailed" + code + error);
        Analytics.onEventWithParams(activity.getApplicationContext(), "location_fail", new EventParams().put("code", code + ""));
        // With no region there is nothing to show, so a full-screen error with retry appears.
        // Otherwise a toast shows and weather loads for the stored region.
        if (activity.selectedRegion == null) {
            activity.errorPage.showError(error, R.drawable.sdk_ic_noweather, new HomeWeatherActivity$LocationListener$RetryClickListener(this));
        } else {
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            activity.loadWeather();
        }
    }

    @Override
    public void onLocationSuccess(final AddedRegion region) {
        LogUtils.log(HomeWeatherActivity.TAG, "onLocationSuccessful...." + region);
        // loadWeather runs only after the save returns, whatever its result. It uses
        // activity.selectedRegion, not the region passed here.
        RegionManager.getInstance().saveRegion(activity.getApplicationContext(), region, new FnRunnable<FnResult<AddedRegion>>() {
            @Override
            public void call(@Nullable FnResult<AddedRegion> region) {
                activity.loadWeather();
            }
        });
    }

}

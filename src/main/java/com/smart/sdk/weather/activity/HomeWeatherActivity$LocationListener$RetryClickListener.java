package com.smart.sdk.weather.activity;

import android.view.View;

/**
 * Retry action for the location error page. It reruns refreshWeather, which checks permission
 * again.
 */
class HomeWeatherActivity$LocationListener$RetryClickListener implements View.OnClickListener {
    final HomeWeatherActivity$LocationListener locationListener;

    HomeWeatherActivity$LocationListener$RetryClickListener(HomeWeatherActivity$LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onClick(final View view) {
        locationListener.activity.refreshWeather();
    }
}

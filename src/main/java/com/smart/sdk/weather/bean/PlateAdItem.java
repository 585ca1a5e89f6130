package com.smart.sdk.weather.bean;

import com.smart.system.advertisement.AdBaseView;

/** One ad row of WeatherAdapter; keeps the loaded ad so a rebind does not reload it. */
public class PlateAdItem {
    private final String adId;
    private final int adType;
    private final String plateId;
    private AdBaseView adView;
    private boolean requested;

    public PlateAdItem(String adId, int adType, String plateId) {
        this.adId = adId;
        this.adType = adType;
        this.plateId = plateId;
    }

    public String getAdId() {
        return adId;
    }

    public AdBaseView getAdView() {
        return adView;
    }

    public void setAdView(AdBaseView adView) {
        this.adView = adView;
    }

    /** True the first time only, so an ad is requested once per item. */
    public boolean markRequested() {
        boolean first = !requested;
        requested = true;
        return first;
    }
}

package com.smart.sdk.weather.bean;

/** The selected region as stored by RegionManager, with its last weather JSON. */
public class AddedRegion {
    public String name;
    /** Set only for a region chosen by code; never filled from responses. */
    public String areaCode;
    public String weatherJson;
    public long updateTime;
    public long weatherTime;
    /** Null when not located. */
    public Double latitude;
    public Double longitude;

    public void setWeatherJson(String json) {
        weatherJson = json;
    }

    @Override
    public String toString() {
        return "AddedRegion{name=" + name + ", areaCode=" + areaCode + ", lat=" + latitude + ", lon=" + longitude
                + ", weatherTime=" + weatherTime + "}";
    }
}

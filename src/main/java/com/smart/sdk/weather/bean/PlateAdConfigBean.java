package com.smart.sdk.weather.bean;

public class PlateAdConfigBean {

    /** One plate ad: plateId is "now_weather", "today_weather" or "weather_24". */
    public static class PlateAdCofig {
        private String plateId;
        private String adId;

        public String getPlateId() {
            return plateId;
        }

        public String getAdId() {
            return adId;
        }
    }
}

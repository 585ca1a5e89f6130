/*
 * Data holder for the now-weather response: current conditions, today's range, a list of hourly
 * entries and area info. Values are kept as the strings sent, and the getters return fields as
 * they are, so any part may be null when missing.
 */
package com.smart.sdk.weather.bean;

import java.util.List;

/** The "data" object of the weather server's now response. */
public class NowWeather {
    private Current current;
    private Today today;
    private List<Hour> hour24List;
    private AreaInfo areaInfo;

    public Current getCurrent() {
        return current;
    }

    public Today getToday() {
        return today;
    }

    public List<Hour> getHour24List() {
        return hour24List;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public static class Current {
        public String temp;
        public String weather;
        public String humidity;
        public String wind;
    }

    public static class Today {
        public String tempMax;
        public String tempMin;
        public String weather;
    }

    public static class Hour {
        public String time;
        public String temp;
        public String weather;
    }

    /**
     * Only the district is held from the area info.
     */
    public static class AreaInfo {
        private String district;

        public String getDistrict() {
            return district;
        }
    }
}

package adapter;

import com.smart.sdk.weather.bean.NowWeather;

/** One weather row: type 1 current, 2 today, 3 24 hours. */
public class WeatherItem {
    private NowWeather weather;
    private long updateTime;
    private int type;

    public NowWeather getWeather() {
        return weather;
    }

    public void setWeather(NowWeather weather) {
        this.weather = weather;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

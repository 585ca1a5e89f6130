package com.smart.sdk.weather.bean;

import java.util.ArrayList;
import java.util.List;

/** The weather SDK config from the server. */
public class ConfigBean {
    public int state;
    public int showButton;
    public String bottomDeepLink;
    public String deepLinkButtonText;
    public String bottomUrl;
    public String urlButtonText;
    public String bottomAppPackage;
    /** Store package names, tried in order. */
    public List<String> bottomAppStoreUrl;
    public String homeInterAdId;
    public String homeInterAdSource;
    /** Seconds; negative disables the home interstitial. */
    private long homeInterAdInterval;
    public List<PlateAdConfigBean.PlateAdCofig> plateAdConfigs = new ArrayList<>();

    /** In milliseconds; a negative value stays negative. */
    public long getHomeInterAdInterval() {
        return homeInterAdInterval * 1000L;
    }
}

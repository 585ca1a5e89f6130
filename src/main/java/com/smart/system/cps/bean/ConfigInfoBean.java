package com.smart.system.cps.bean;

import java.util.List;

/** Server config; "app*" is the full shopping app the light SDK sends users to. */
public class ConfigInfoBean {
    private List<Integer> supportPlatforms;
    private String appPackageName;
    private String appDeeplink;
    private List<String> appStoreList;
    private String appDownloadUrl;
    private String appDesc;

    public List<Integer> getSupportPlatforms() {
        return supportPlatforms;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppDeeplink() {
        return appDeeplink;
    }

    public List<String> getAppStoreList() {
        return appStoreList;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public String getAppDesc() {
        return appDesc;
    }
}

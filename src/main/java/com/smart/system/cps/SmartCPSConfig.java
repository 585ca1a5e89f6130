package com.smart.system.cps;

import androidx.annotation.Keep;

/** Options the host passes to SmartCPS.init. */
@Keep
public class SmartCPSConfig {
    private boolean lightSDK;
    private boolean supportSetting;
    private String loadingText = "加载中...";
    private String jdAppId;
    private String jdKeySecret;
    private String wxAppId;
    private String wxCorpId;
    private String wxCustomerServiceUrl;
    private String appVersionName;
    private String appVersionCode;
    private String smartLibsChannel;
    private String appPackageName;

    public SmartCPSConfig() {
    }

    public boolean isLightSDK() {
        return lightSDK;
    }

    public boolean isSupportSetting() {
        return supportSetting;
    }

    public SmartCPSConfig setSupportSetting(boolean supportSetting) {
        this.supportSetting = supportSetting;
        return this;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public String getJdAppId() {
        return jdAppId;
    }

    public String getJdKeySecret() {
        return jdKeySecret;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public SmartCPSConfig setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public String getWxCorpId() {
        return wxCorpId;
    }

    public SmartCPSConfig setWxCorpId(String wxCorpId) {
        this.wxCorpId = wxCorpId;
        return this;
    }

    public String getWxCustomerServiceUrl() {
        return wxCustomerServiceUrl;
    }

    public SmartCPSConfig setWxCustomerServiceUrl(String url) {
        this.wxCustomerServiceUrl = url;
        return this;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public SmartCPSConfig setAppVersion(String name, String code) {
        this.appVersionName = name;
        this.appVersionCode = code;
        return this;
    }

    public String getSmartLibsChannel() {
        return smartLibsChannel;
    }

    public SmartCPSConfig setSmartLibsChannel(String channel) {
        this.smartLibsChannel = channel;
        return this;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public SmartCPSConfig setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
        return this;
    }
}

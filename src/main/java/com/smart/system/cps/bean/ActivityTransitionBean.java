package com.smart.system.cps.bean;

public class ActivityTransitionBean {
    private String img;
    private String desc;
    private String command;
    private String deeplink;
    private String zlink;
    private String shortUrl;

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getCommand() {
        return command;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getZlink() {
        return zlink;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    @Override
    public String toString() {
        return "ActivityTransitionBean{desc=" + desc + ", deeplink=" + deeplink + ", zlink=" + zlink + ", shortUrl=" + shortUrl + "}";
    }
}

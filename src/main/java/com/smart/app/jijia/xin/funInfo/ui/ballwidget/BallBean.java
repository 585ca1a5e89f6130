/*
 * Plain holder for one floating-ball entry. Any of its four fields may be null when absent.
 */
package com.smart.app.jijia.xin.funInfo.ui.ballwidget;

/** One floating-ball entry of the app config. */
public class BallBean {
    private String name;
    private String icon;
    /**
     * BallHelper tries this first and falls back to url.
     */
    private String deeplink;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getUrl() {
        return url;
    }
}

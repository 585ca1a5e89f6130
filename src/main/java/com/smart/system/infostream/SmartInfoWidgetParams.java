/*
 * Gathers the options a host passes to createInfoWidget, through chained setters on an instance
 * from obtain(). posId, startSource and imageCornerRadius stay null or 0 unless set. The tab style
 * and event callback getters create a default on their first call when none was set, then store
 * it. Later calls therefore return that same object, and callers never get null from them.
 */
package com.smart.system.infostream;

public class SmartInfoWidgetParams {
    private String posId;
    private int imageCornerRadius;
    private String startSource;
    private SmartInfoTabStyle tabStyle;
    private SmartInfoEventCallback eventCallback;

    public static SmartInfoWidgetParams obtain() {
        return new SmartInfoWidgetParams();
    }

    // darkStyle and supportAdPadding are accepted and ignored: this build has no dark theme and no ads.
    public SmartInfoWidgetParams setDarkStyle(boolean darkStyle) {
        return this;
    }

    public SmartInfoWidgetParams setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public SmartInfoWidgetParams setSupportAdPadding(boolean supportAdPadding) {
        return this;
    }

    public SmartInfoWidgetParams setImageCornerRadius(int dp) {
        this.imageCornerRadius = dp;
        return this;
    }

    public SmartInfoWidgetParams setStartSource(String startSource) {
        this.startSource = startSource;
        return this;
    }

    public SmartInfoWidgetParams setTabStyle(SmartInfoTabStyle tabStyle) {
        this.tabStyle = tabStyle;
        return this;
    }

    public SmartInfoWidgetParams setSmartInfoEventCallback(SmartInfoEventCallback callback) {
        this.eventCallback = callback;
        return this;
    }

    public String getPosId() {
        return posId;
    }

    public int getImageCornerRadius() {
        return imageCornerRadius;
    }

    public String getStartSource() {
        return startSource;
    }

    public SmartInfoTabStyle getTabStyle() {
        // For example, with no setTabStyle call, the first getTabStyle builds a default style.
        // Changes made to that returned style persist, because the same object is returned
        // afterwards.
        if (tabStyle == null) {
            tabStyle = SmartInfoTabStyle.obtain();
        }
        return tabStyle;
    }

    public SmartInfoEventCallback getSmartInfoEventCallback() {
        if (eventCallback == null) {
            // An anonymous subclass with no overrides, so every event reaches the base class's
            // empty methods and is ignored.
            eventCallback = new SmartInfoEventCallback() {
            };
        }
        return eventCallback;
    }
}

/*
 * Options for MainFragment: an ad position id and an optional scroll listener, read through
 * getters. setPosId returns this so it chains after obtain().
 */
package com.smart.app.jijia.xin.funInfo.ui;

public class MainFragmentConfig {
    public interface ScrollListener {
        void onScrollBegin();
    }

    String posId;
    ScrollListener listener;

    public static MainFragmentConfig obtain() {
        return new MainFragmentConfig();
    }

    public ScrollListener getListener() {
        return listener;
    }

    public String getPosId() {
        return posId;
    }

    public MainFragmentConfig setPosId(String posId) {
        this.posId = posId;
        return this;
    }
}

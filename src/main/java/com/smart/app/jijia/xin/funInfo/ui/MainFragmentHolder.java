/*
 * Stores a MainFragmentConfig in ObjectCache under a key built from a generated view id and the
 * current time, then creates a MainFragment that carries that key. destroy() drops the cached
 * config.
 */
package com.smart.app.jijia.xin.funInfo.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.smart.system.commonlib.ObjectCache;

public class MainFragmentHolder {
    private MainFragment fragment;
    private final String id = View.generateViewId() + String.valueOf(System.currentTimeMillis());

    public MainFragmentHolder(MainFragmentConfig config) {
        ObjectCache.getInstance().put(id, config);
        fragment = MainFragment.newInstance(id);
    }

    public void destroy() {
        ObjectCache.getInstance().remove(id);
    }

    public Fragment getFragment() {
        return fragment;
    }
}

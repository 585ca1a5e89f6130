package com.smart.system.infostream;

import androidx.viewpager.widget.ViewPager;

import com.smart.system.commonlib.FnRunnable;

import java.util.List;

/**
 * Widget events, always on the main thread. Hosts override what they need.
 */
public abstract class SmartInfoEventCallback {
    /**
     * Runs each time the channel set is (re)loaded, after the pager adapter holds it.
     */
    public void onChannelSetChanged(ViewPager viewPager, List<String> channelNames, FnRunnable<Integer> tabSelectCallback) {
    }

    public void onScrollBegin() {
    }
}

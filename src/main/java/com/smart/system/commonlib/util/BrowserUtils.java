package com.smart.system.commonlib.util;

import android.content.Context;

import com.smart.system.commonlib.browser.BrowserConfig;

public class BrowserUtils {
    public static BrowserConfig getDefaultConfig(Context context) {
        return new BrowserConfig();
    }
}

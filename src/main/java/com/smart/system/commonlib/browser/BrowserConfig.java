package com.smart.system.commonlib.browser;

import java.io.Serializable;

/** WebView and title-bar options of BrowserActivity. */
public class BrowserConfig implements Serializable {
    public boolean showTitleBar = true;
    public int titleBarColor = 0xffffffff;
    public boolean javaScriptEnabled = true;
    public boolean domStorageEnabled = true;
    public boolean openExternalSchemes = true;
}

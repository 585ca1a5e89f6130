package com.smart.app.jijia.xin.funInfo.activity;

import android.content.Context;
import android.content.res.Configuration;

import com.smart.system.infostream.FontScaleSetting;

/** The app's screen base; pageId is the log/page tag. */
public class BaseActivity extends com.smart.system.commonlib.base.BaseActivity {
    protected String pageId = getClass().getSimpleName();

    /**
     * The app's own screens show their text at the chosen font scale from the start; SettingActivity
     * divides current sizes by that scale to find the unscaled ones.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.fontScale = scalesText() ? FontScaleSetting.getInstance().getFontScale(newBase) : config.fontScale;
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    protected boolean scalesText() {
        return true;
    }
}

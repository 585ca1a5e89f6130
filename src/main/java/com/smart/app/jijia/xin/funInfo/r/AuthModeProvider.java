package com.smart.app.jijia.xin.funInfo.r;

import com.smart.app.jijia.xin.funInfo.AppConfig;

/** Feature level from the app config; 10 and above is the full mode. */
public class AuthModeProvider {

    public static int getMode() {
        return AppConfig.getCurrentCfg().getAuthMode();
    }
}

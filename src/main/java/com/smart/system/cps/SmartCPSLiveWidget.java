package com.smart.system.cps;

import androidx.annotation.Keep;

@Keep
public interface SmartCPSLiveWidget {
}

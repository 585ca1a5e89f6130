package com.smart.system.cps;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public interface SmartCPSInterstitialActListener {
    /** widget is null when there is nothing to show. */
    void onLoaded(@Nullable View widget);
}

// Stand-in for the ad SDK's ad load callback (com.smart.system.advertisement).
package com.smart.system.advertisement;

public interface AdLoadListener {

    void onAdLoaded(AdBaseView adView);

    void onADExposure();

    void onError(int code, String msg);
}

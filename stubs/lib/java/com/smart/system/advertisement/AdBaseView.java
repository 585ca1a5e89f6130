// Stand-in for the ad SDK's ad view (com.smart.system.advertisement); the stand-in SDK serves no ads.
package com.smart.system.advertisement;

import android.content.Context;
import android.widget.FrameLayout;

public class AdBaseView extends FrameLayout {

    public AdBaseView(Context context) {
        super(context);
    }
}

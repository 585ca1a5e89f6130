package com.smart.system.cps.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slot of the detail page's banner ad. The ad SDK stand-in has no ads to serve, so it stays empty.
 */
public class AdBannerView extends FrameLayout {

    public AdBannerView(Context context) {
        super(context);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
    }

    public void pause() {
    }
}

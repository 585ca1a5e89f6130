/*
 * Implements SmartCPSLiveWidget by keeping the SmartCPSLiveWidgetParams passed to its constructor
 * in a final field.
 */
package cps.sdk.internal.core.ui.live;

import com.smart.system.cps.SmartCPSLiveWidget;
import com.smart.system.cps.SmartCPSLiveWidgetParams;

public class LiveWidgetImpl implements SmartCPSLiveWidget {
    private final SmartCPSLiveWidgetParams params;

    public LiveWidgetImpl(SmartCPSLiveWidgetParams params) {
        this.params = params;
    }
}

/*
 * Implements SmartCPSMainWidget by keeping the SmartCPSMainWidgetParams passed to its constructor
 * in a final field.
 */
package cps.sdk.internal.core.ui.home;

import com.smart.system.cps.SmartCPSMainWidget;
import com.smart.system.cps.SmartCPSMainWidgetParams;

public class MainWidgetImpl implements SmartCPSMainWidget {
    private final SmartCPSMainWidgetParams params;

    public MainWidgetImpl(SmartCPSMainWidgetParams params) {
        this.params = params;
    }
}

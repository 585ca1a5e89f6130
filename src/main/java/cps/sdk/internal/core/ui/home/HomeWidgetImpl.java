/*
 * Implements SmartCPSHomeWidget by keeping the SmartCPSHomeWidgetParams passed to its constructor
 * in a final field.
 */
package cps.sdk.internal.core.ui.home;

import com.smart.system.cps.SmartCPSHomeWidget;
import com.smart.system.cps.SmartCPSHomeWidgetParams;

public class HomeWidgetImpl implements SmartCPSHomeWidget {
    private final SmartCPSHomeWidgetParams params;

    public HomeWidgetImpl(SmartCPSHomeWidgetParams params) {
        this.params = params;
    }
}

/*
 * Builds its row entirely in code: a vertical pair of text views takes the spare width and the
 * switch sits at its natural size on the right. setText fills both texts, and setChecked and
 * setOnCheckedChangeListener pass straight through to the switch.
 */
package com.smart.system.infostream.module.subscribe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.smart.system.commonlib.ViewUtils;

/**
 * A row of title and subtitle with a switch on the right. The listener and setChecked go on
 * getSwitch(), the view SubscriptionsActivity tags.
 */
public class SubscriptionView extends LinearLayout {
    private final TextView titleView;
    private final TextView subtitleView;
    private final Switch switchView;

    public SubscriptionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 14 dp top and bottom and 20 dp on the right; there is no left padding.
        int vPadding = ViewUtils.dp2px(context, 14);
        setPadding(0, vPadding, ViewUtils.dp2px(context, 20), vPadding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xff222222);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.setTextColor(0xff999999);
        texts.addView(titleView);
        texts.addView(subtitleView);
        // Width 0 with weight 1 gives the texts all the room the switch leaves, so a long title
        // wraps instead of pushing the switch out.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        switchView = new Switch(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String title, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }

    /**
     * Changing the state fires a listener already attached, so restore a stored value before
     * adding the listener.
     */
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public Switch getSwitch() {
        return switchView;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}

/*
 * Lays out a settings row as a title followed by a Switch, reusing SettingItem.addTitle for the
 * row setup and the settingTitle attribute. The switch is exposed as a CompoundButton so callers
 * attach their own change listener. setChecked goes straight to the Switch, so it fires any
 * listener already attached.
 */
package com.smart.system.uikit.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

/** Settings row: title and a switch; a row click does not toggle the switch. */
public class SettingItemSwitch extends LinearLayout {
    private final TextView titleView;
    private final Switch switchView;

    public SettingItemSwitch(Context context) {
        this(context, null);
    }

    public SettingItemSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleView = SettingItem.addTitle(this, attrs);
        switchView = new Switch(context);
        // The switch is added after the weighted title, so it keeps its natural width at the right
        // edge.
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public CompoundButton getSwitch() {
        return switchView;
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}

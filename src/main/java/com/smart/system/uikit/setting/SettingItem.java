/*
 * Builds a horizontal settings row in code: a weighted title that takes the free width, a grey
 * 14sp value text, then a right-arrow icon 8dp further right. The static addTitle is shared with
 * SettingItemSwitch, so both row kinds get the same orientation, vertical centring and title
 * styling, and both read their title from the settingTitle attribute. LinearLayout places children
 * in the order they are added, so the title has to be added first to sit on the left.
 */
package com.smart.system.uikit.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.funInfo.R;

/** Settings row: title, value text and a right arrow. */
public class SettingItem extends LinearLayout {
    private final TextView titleView;
    private final TextView valueView;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleView = addTitle(this, attrs);
        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueView.setTextColor(0xFF999999);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.uikit_ic_arrow_right);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8dp is converted with the screen density and truncated to int; for example, density 2.75
        // gives 22px.
        lp.leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(arrow, lp);
    }

    /** Lays the row out horizontally and adds its title, taken from the settingTitle attribute. */
    static TextView addTitle(LinearLayout row, @Nullable AttributeSet attrs) {
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(row.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xFF222222);
        // Width 0 with weight 1 gives the title all the space the later children leave, so a long
        // title is squeezed instead of pushing the value and arrow off the row.
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (attrs != null) {
            // Attributes exist only when the view is inflated from XML. With the one-argument
            // constructor attrs is null, and the title stays empty until it is set in code. The
            // TypedArray is recycled as soon as the text is read.
            TypedArray a = row.getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem);
            title.setText(a.getText(R.styleable.SettingItem_settingTitle));
            a.recycle();
        }
        return title;
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setValueText(CharSequence text) {
        valueView.setText(text);
    }

    /**
     * Both accessors return the live child views, so callers can restyle them directly.
     */
    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getValueTextView() {
        return valueView;
    }
}

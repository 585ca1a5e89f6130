package com.smart.app.jijia.xin.funInfo.minors;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.funInfo.R;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.ViewUtils;

/** The youth-mode (青少年模式) notice. */
public class Minors {
    public static final int RESULT_DISMISS = 0;
    public static final int RESULT_ENTER = 1;

    /**
     * Shows the notice as an overlay over container; onResult gets RESULT_ENTER or RESULT_DISMISS once.
     * Unless force, a tap outside the card dismisses it.
     */
    public static void showModeDialog(Activity activity, boolean auto, Callback<Integer> onResult, ViewGroup container, boolean force) {
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        overlay.setClickable(true);
        int pad = ViewUtils.dp2px(activity, 20);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        card.setClickable(true);
        ViewUtils.setGradientDrawable(card, 12, Color.WHITE, -1, -1);
        card.addView(text(activity, activity.getString(R.string.app_setting_minors), 18, Color.BLACK));
        card.addView(text(activity, activity.getString(R.string.app_minors_text), 14, 0xff666666));
        TextView enter = text(activity, "进入青少年模式", 16, 0xffef3737);
        TextView ok = text(activity, "我知道了", 16, 0xff333333);
        card.addView(enter);
        card.addView(ok);
        View.OnClickListener close = v -> {
            container.removeView(overlay);
            onResult.call(v == enter ? RESULT_ENTER : RESULT_DISMISS);
        };
        enter.setOnClickListener(close);
        ok.setOnClickListener(close);
        if (!force) {
            overlay.setOnClickListener(close);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewUtils.dp2px(activity, 300), -2, Gravity.CENTER);
        overlay.addView(card, lp);
        container.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
    }

    private static TextView text(Activity activity, String s, int sp, int color) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int p = ViewUtils.dp2px(activity, 8);
        tv.setPadding(0, p, 0, p);
        return tv;
    }
}

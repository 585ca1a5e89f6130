package com.smart.system.infostream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.smart.system.infostream.data.SmartInfoPrefs;

/**
 * The reading font scale of the news feed, one of four levels, kept in SmartInfoPrefs.
 */
public class FontScaleSetting {
    private static final FontScaleSetting INSTANCE = new FontScaleSetting();
    private static final String KEY = "font_scale";
    private static final float[] SCALES = {0.9f, 1.0f, 1.15f, 1.3f};
    private static final String[] NAMES = {"小", "标准", "大", "超大"};

    public interface OnFontScaleChangedListener {
        void onFontScaleChanged(float fontScale);
    }

    public static FontScaleSetting getInstance() {
        return INSTANCE;
    }

    public float getFontScale(Context context) {
        Float scale = SmartInfoPrefs.get().getObject(context, KEY, Float.class);
        return scale != null ? scale : 1.0f;
    }

    public String getFontScaleDes(float fontScale) {
        return NAMES[nearestLevel(fontScale)];
    }

    public void showDialog(Activity activity, String scene, OnFontScaleChangedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("字体大小")
                .setSingleChoiceItems(NAMES, nearestLevel(getFontScale(activity)), (dialog, which) -> {
                    SmartInfoPrefs.get().putObject(activity, KEY, SCALES[which]);
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onFontScaleChanged(SCALES[which]);
                    }
                })
                .show();
    }

    private static int nearestLevel(float fontScale) {
        int best = 0;
        for (int i = 1; i < SCALES.length; i++) {
            if (Math.abs(SCALES[i] - fontScale) < Math.abs(SCALES[best] - fontScale)) {
                best = i;
            }
        }
        return best;
    }
}

package com.smart.app.jijia.xin.funInfo.ui.ballwidget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.smart.app.jijia.xin.funInfo.r.ClassUtils;
import com.smart.system.commonlib.browser.BrowserActivity;

import java.util.List;

public class BallHelper {

    /** Its deeplink first, else its url in the browser screen. */
    public static void open(Activity activity, BallBean ball) {
        if (!ClassUtils.openDeeplink(activity, ball.getDeeplink()) && !TextUtils.isEmpty(ball.getUrl())) {
            BrowserActivity.start(activity, ball.getUrl());
        }
    }

    /** Loads the icons ahead so the ball draws at once. */
    public static void prepare(Context context, List<BallBean> balls) {
        if (balls == null) {
            return;
        }
        for (BallBean ball : balls) {
            if (!TextUtils.isEmpty(ball.getIcon())) {
                Glide.with(context.getApplicationContext()).load(ball.getIcon()).preload();
            }
        }
    }

    /** A ball gets a settings row when it has a name and somewhere to go. */
    public static boolean isSettable(BallBean ball) {
        return !TextUtils.isEmpty(ball.getName()) && (!TextUtils.isEmpty(ball.getDeeplink()) || !TextUtils.isEmpty(ball.getUrl()));
    }
}

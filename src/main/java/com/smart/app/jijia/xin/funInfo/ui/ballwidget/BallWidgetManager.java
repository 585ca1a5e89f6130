/*
 * Keeps a single floating-ball view on the home activity's content frame. attach records the
 * activity weakly and redraws. setEnabled stores the switch in PrefStore and redraws. A config
 * listener, added when the singleton is first made, also redraws. refresh removes the earlier view
 * by its tag, then adds one for the first settable ball if the switch is on, with on as the
 * default.
 */
package com.smart.app.jijia.xin.funInfo.ui.ballwidget;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smart.app.jijia.xin.funInfo.AppConfig;
import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.app.jijia.xin.funInfo.PrefStore;
import com.smart.app.jijia.xin.funInfo.analysis.AppEvents;
import com.smart.system.commonlib.ViewUtils;

import java.lang.ref.WeakReference;

/** The floating ball over the home screen: the config's first settable ball, while enabled. */
public class BallWidgetManager {
    private static final String TAG = "BallWidgetManager";
    private static final String BALL_TAG = "ball_widget";
    private static BallWidgetManager instance;
    /**
     * Weak so the manager does not keep a finished activity alive. It starts empty, so refresh
     * does nothing before attach.
     */
    private WeakReference<Activity> home = new WeakReference<>(null);

    public static BallWidgetManager getInstance() {
        if (instance == null) {
            instance = new BallWidgetManager();
            // The listener is added only along with the first instance, so it is registered once.
            AppConfig.getInstance().addListener(false, response -> instance.refresh());
        }
        return instance;
    }

    public void attach(Activity activity) {
        home = new WeakReference<>(activity);
        refresh();
    }

    public void setEnabled(String reason, boolean enabled) {
        AppLog.print(TAG, "setEnabled " + enabled + " reason:" + reason);
        PrefStore.putBoolean("ball_widget_enable", enabled);
        refresh();
    }

    private void refresh() {
        Activity activity = home.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Drops the ball from any earlier refresh, so at most one ball is attached.
        content.removeView(content.findViewWithTag(BALL_TAG));
        BallBean ball = null;
        // getBalls never returns null, so an absent list simply finds no ball.
        for (BallBean b : AppConfig.getCurrentCfg().getBalls()) {
            if (BallHelper.isSettable(b)) {
                ball = b;
                break;
            }
        }
        // The ball stays removed when none qualifies or the switch is off. An unset preference
        // counts as on.
        if (ball == null || !PrefStore.getBoolean("ball_widget_enable", true)) {
            return;
        }
        // An effectively final copy so the click lambda can capture it.
        final BallBean shown = ball;
        ImageView view = new ImageView(activity);
        view.setTag(BALL_TAG);
        view.setContentDescription(ball.getName());
        Glide.with(view).load(ball.getIcon()).into(view);
        view.setOnClickListener(v -> {
            BallHelper.open(activity, shown);
            AppEvents.onBallClick(shown, null, "home", null, true);
        });
        // A 56 dp square at the bottom-end corner, 12 dp from the end edge and 120 dp up. For
        // example, at density 3 it is 168 px, with margins of 36 px and 360 px.
        int size = ViewUtils.dp2px(activity, 56);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        lp.setMargins(0, 0, ViewUtils.dp2px(activity, 12), ViewUtils.dp2px(activity, 120));
        content.addView(view, lp);
    }
}

package com.smart.app.jijia.xin.funInfo.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.app.jijia.xin.funInfo.R;
import com.smart.app.jijia.xin.funInfo.ui.HomeFragment;
import com.smart.app.jijia.xin.funInfo.ui.ballwidget.BallWidgetManager;
import com.smart.system.infostream.SmartInfoStream;

/** The launcher: the home screen, with the splash shown over it on a fresh start. */
public class MainActivity extends AbsSplashAdActivity {
    static final String INFO_POS_ID = "home_feed";
    private HomeFragment.HomeFragmentHolder holder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.home_container);
        setContentView(container);
        holder = new HomeFragment.HomeFragmentHolder(HomeFragment.HomeFragmentConfig.obtain()
                .setPosId(INFO_POS_ID).setStartSource("launcher").setDarkStyle(false));
        // replace, not add: a HomeFragment restored after process death has lost its ObjectCache
        // config; it is replaced before it builds a view.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, holder.getFragment()).commitNow();
        BallWidgetManager.getInstance().attach(this);
        SmartInfoStream.getInstance().getSubscriptionManager().check("launcher");
    }

    /** The news widget scales its own text. */
    @Override
    protected boolean scalesText() {
        return false;
    }

    @Override
    protected void onSplashAdFinished(@Nullable String scene) {
        AppLog.print(pageId, "onSplashAdFinished scene:" + scene);
    }

    @Override
    public void onBackPressed() {
        if (!holder.handleBackPressed(false)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        holder.destroy();
        super.onDestroy();
    }
}

/*
 * Shows a splash ad in a bare full-screen FrameLayout for the scene passed in the launching
 * intent, then returns that scene to the caller as the activity result and closes. The ad manager
 * gets pause, resume and destroy for the same ad position as the controller.
 */
package com.smart.app.jijia.xin.funInfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.app.jijia.xin.funInfo.p.SplashAdController;
import com.smart.system.advertisement.JJAdManager;

import java.util.Arrays;
import java.util.List;

public class SplashAdActivity extends BaseActivity implements SplashAdController.SplashAdListener {
    /**
     * The same position id feeds both the controller and the lifecycle list, so the ad manager is
     * told about the position that is actually shown.
     */
    private static String splashAdPosId = "A1020";

    private List<String> adPageIds = Arrays.asList(splashAdPosId);
    private SplashAdController splashController;

    @Override
    public void onSplashFinished(String scene) {
        AppLog.print("SplashAdActivity", "onSplashAdDismiss scene:" + scene);
        //通过bundle将数据回传

        Intent intent = new Intent();
        intent.putExtra("scene", scene);
        // The scene goes back under the result code defined in AbsSplashAdActivity, which the
        // caller can use to tell this result from others.
        setResult(AbsSplashAdActivity.splashResultCode, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        setContentView(layout);

        String scene = getIntent().getStringExtra("scene");
        splashController = new SplashAdController();
        splashController.show(this, layout, scene, splashAdPosId, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad manager is released first, and then the controller created in onCreate is
        // destroyed.
        JJAdManager.getInstance().onDestroy(adPageIds);
        splashController.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JJAdManager.getInstance().onPause(adPageIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JJAdManager.getInstance().onResume(adPageIds);
    }
}

package com.smart.app.jijia.xin.funInfo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/** A screen that shows the splash (SplashAdActivity) over itself on a fresh start. */
public abstract class AbsSplashAdActivity extends BaseActivity {
    public static final int splashResultCode = 1001;
    private static final int REQUEST_SPLASH = 1002;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showSplashAd("cold_start");
        }
    }

    protected void showSplashAd(String scene) {
        startActivityForResult(new Intent(this, SplashAdActivity.class).putExtra("scene", scene), REQUEST_SPLASH);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPLASH) {
            // Back on the splash gives RESULT_CANCELED and no scene.
            onSplashAdFinished(resultCode == splashResultCode && data != null ? data.getStringExtra("scene") : null);
        }
    }

    protected abstract void onSplashAdFinished(@Nullable String scene);
}

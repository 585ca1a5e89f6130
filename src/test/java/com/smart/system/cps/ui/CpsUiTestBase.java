package com.smart.system.cps.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.SmartCPSConfig;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The CPS SDK initialised on this test's application, the stub server answering. */
public abstract class CpsUiTestBase {

    @Before
    public void startCps() {
        StubServer.start();
        SmartCPS.INSTANCE = new SmartCPS();
        SmartCPS.getInstance().init(RuntimeEnvironment.getApplication(), new SmartCPSConfig().setSupportSetting(true));
    }

    /** Runs the main looper until done holds (background HTTP answers are posted to it). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            step();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper for a second, for answers that change nothing on screen. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            step();
        }
    }

    private static void step() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The url of the browser screen the activity started last. */
    public static String browserUrl(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(BrowserActivity.class.getName()));
        return ((BrowserActivityParams) intent.getSerializableExtra(BrowserActivity.EXTRA_PARAMS)).getUrl();
    }

    /** The view under root that shows text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

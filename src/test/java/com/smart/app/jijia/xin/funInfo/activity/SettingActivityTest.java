/*
 * Robolectric tests of the settings screen. They cover which rows the channel config shows, the
 * font scale dialog, and switches writing PrefStore, including notification permission handling.
 * They also cover rows that start other screens, config-driven ball rows, and text centring on the
 * about screen. Each test starts the stub server and waits for the official channel's config.
 * launch builds a fresh activity, so it reads the current preferences and config.
 */
package com.smart.app.jijia.xin.funInfo.activity;

import static com.smart.app.jijia.xin.funInfo.activity.MainActivityTest.find;
import static com.smart.app.jijia.xin.funInfo.activity.MainActivityTest.useChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.smart.app.jijia.xin.funInfo.PrefStore;
import com.smart.app.jijia.xin.funInfo.R;
import com.smart.app.jijia.xin.funInfo.minors.ReadMeActivity;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.module.subscribe.SubscriptionsActivity;
import com.smart.system.uikit.setting.SettingItem;
import com.smart.system.uikit.setting.SettingItemSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The controller is kept so switchesAreStored can pause and resume the activity; stored switch
     * states are checked after the resume.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        useChannel("official");
    }

    private void launch() {
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void contactRowsNeedEveryField() throws Exception {
        launch();
        for (int id : new int[]{R.id.qq, R.id.wx_service, R.id.feedback, R.id.push_news}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The first row's value text comes from the config served for this channel.
        assertEquals("QQ:123456789", ((SettingItem) activity.findViewById(R.id.qq)).getValueTextView().getText().toString());

        // Under this channel the same four rows and push_weather are all hidden.
        useChannel("huawei");
        launch();
        for (int id : new int[]{R.id.qq, R.id.wx_service, R.id.feedback, R.id.push_news, R.id.push_weather}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void fontScaleDialogRescalesTextsAndReopensAtIt() {
        launch();
        float base = ((TextView) activity.findViewById(R.id.title)).getTextSize();
        // Item index 2 must scale text by 1.15: with a 40 px base, the title must measure 46 px
        // within 0.01.
        chooseFontScale(2);
        assertEquals(base * 1.15f, ((TextView) activity.findViewById(R.id.title)).getTextSize(), 0.01f);

        // reopened at 大, then back to 标准 (a text size from a layout is rounded to whole pixels)
        launch();
        TextView title = activity.findViewById(R.id.title);
        assertEquals(base * 1.15f, title.getTextSize(), 0.5f);
        // Item index 1 restores the base size and the row's value label.
        SettingItem fontScale = chooseFontScale(1);
        assertEquals(base, title.getTextSize(), 0.5f);
        assertEquals("标准", fontScale.getValueTextView().getText().toString());
    }

    private SettingItem chooseFontScale(int level) {
        SettingItem fontScale = activity.findViewById(R.id.font_scale);
        fontScale.performClick();
        // Clicks the list item at the given index in the most recently shown alert dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(level);
        return fontScale;
    }

    @Test
    public void switchesAreStored() {
        launch();
        ((SettingItemSwitch) activity.findViewById(R.id.personal_recommend)).getSwitch().setChecked(false);
        // Turning the switch off must persist false and reach SmartInfoStream right away.
        assertFalse(PrefStore.getBoolean("personalized_recommendation", true));
        assertFalse(SmartInfoStream.isPersonalRecommend());

        Application app = RuntimeEnvironment.getApplication();
        CompoundButton news = ((SettingItemSwitch) activity.findViewById(R.id.push_news)).getSwitch();
        news.setChecked(false);
        assertFalse(PrefStore.getBoolean("setting_push_news", true));
        news.setChecked(true);
        // Turning news on while notifications are not granted requests the permission and leaves
        // the stored value false.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(PrefStore.getBoolean("setting_push_news", true));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // After the grant, the pause and resume cycle is when true gets stored.
        controller.pause().resume();
        assertTrue(PrefStore.getBoolean("setting_push_news", false));

        CompoundButton weather = ((SettingItemSwitch) activity.findViewById(R.id.push_weather)).getSwitch();
        weather.setChecked(false);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        weather.setChecked(true);
        // With permission denied, the resume reverts the switch and the preference stays false.
        controller.pause().resume();
        assertFalse(weather.isChecked());
        assertFalse(PrefStore.getBoolean("setting_push_weather", true));
    }

    @Test
    public void rowsOpenTheirScreens() {
        launch();
        assertEquals(SubscriptionsActivity.class.getName(), clickAndGetStarted(activity.findViewById(R.id.subscriptions)));
        assertEquals(AboutActivity.class.getName(), clickAndGetStarted(activity.findViewById(R.id.about)));

        activity.findViewById(R.id.minors_mode).performClick();
        TextView enter = null;
        for (TextView tv : find(activity.findViewById(R.id.root_view), TextView.class)) {
            // Keeps the last TextView whose text matches; it stays null if none matches, and the
            // click then throws.
            enter = "进入青少年模式".contentEquals(tv.getText()) ? tv : enter;
        }
        assertEquals(ReadMeActivity.class.getName(), clickAndGetStarted(enter));

        activity.findViewById(R.id.feedback).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        BrowserActivityParams params = (BrowserActivityParams) browser.getSerializableExtra(BrowserActivity.EXTRA_PARAMS);
        // The feedback row opens BrowserActivity at the local stub address, with a query that
        // starts with a nickname field.
        assertEquals("http://127.0.0.1:18080/app/page/feedback", params.getUrl());
        assertTrue(params.getQuery().startsWith("nickname=热心用户_"));

        // With checkActivities on, starting an intent that no installed activity resolves throws,
        // so the row falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.qq).performClick();
        assertEquals("请先安装手Q客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ballRowsFollowConfig() {
        launch();
        ViewGroup balls = activity.findViewById(R.id.ball_container);
        // The config yields three ball rows: a switch, a row opening the weather home activity,
        // and one opening the check-in page in the browser.
        assertEquals(3, balls.getChildCount());
        ((SettingItemSwitch) balls.getChildAt(0)).getSwitch().setChecked(false);
        assertFalse(PrefStore.getBoolean("ball_widget_enable", true));

        assertEquals("天气", ((SettingItem) balls.getChildAt(1)).getTitleTextView().getText().toString());
        assertEquals("com.smart.sdk.weather.activity.HomeWeatherActivity", clickAndGetStarted(balls.getChildAt(1)));
        balls.getChildAt(2).performClick();
        BrowserActivityParams params = (BrowserActivityParams) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra(BrowserActivity.EXTRA_PARAMS);
        assertEquals("http://127.0.0.1:18080/app/page/checkin", params.getUrl());
    }

    @Test
    public void aboutCentresNameAndVersionUnderTheIcon() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<TextView> texts = find(about.findViewById(android.R.id.content), TextView.class);
        // Only two texts are expected in the about content.
        assertEquals(2, texts.size());
        for (TextView tv : texts) {
            float textCentre = tv.getLeft() + tv.getTotalPaddingLeft()
                    + (tv.getLayout().getLineLeft(0) + tv.getLayout().getLineRight(0)) / 2;
            assertEquals(((View) tv.getParent()).getWidth() / 2f, textCentre, 1f);
        }
    }

    private String clickAndGetStarted(View view) {
        view.performClick();
        // Throws if the click started nothing, since getNextStartedActivity then returns null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}

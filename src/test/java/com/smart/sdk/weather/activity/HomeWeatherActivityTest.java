/*
 * Exercises HomeWeatherActivity against StubServer: weather for a default area without location
 * permission, a located city that is cached for the next launch, the separate failure screens, the
 * permission flow started from the title, and the bottom button's choice between an app deep link
 * and a web page. setUp enables the GPS provider on the shadow LocationManager so locate can feed
 * fixes. waitFor runs the main looper while server answers arrive on other threads, and text and
 * texts read what the screen shows.
 */
package com.smart.sdk.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.sdk.weathere.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeWeatherActivityTest {
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        locationManager = app.getSystemService(LocationManager.class);
        // The provider is marked enabled so that the fixes sent by locate arrive through an
        // enabled GPS provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void withoutPermissionShowsDefaultAreaWeather() {
        // No permission is granted here, so the title is expected to show the default area rather
        // than a located city.
        HomeWeatherActivity activity = launch();
        waitFor(() -> "北京".equals(text(activity, R.id.title_view)));
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("23°") && shown.contains("多云转晴") && shown.contains("24小时预报"));
        // With weather that comes from no located city the weather_alarm hint stays shown; the
        // next test expects it GONE once a fix is used.
        assertEquals("点击任意区域查看更精准天气>>", text(activity, R.id.weather_alarm));
    }

    @Test
    public void locatesThenShowsTheCityAndItsCacheNextTime() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeWeatherActivity activity = launch();
        // These coordinates are expected to match 上海 in the server's city list.
        locate(31.2, 121.5);
        waitFor(() -> "上海".equals(text(activity, R.id.title_view)));
        assertTrue(texts(activity.findViewById(R.id.weather_recycler)).contains("26°"));
        assertEquals(View.GONE, activity.findViewById(R.id.weather_alarm).getVisibility());

        // Only create() runs, with no start or resume, so no new fix reaches this activity; the
        // title 上海 must come from what the first activity stored.
        HomeWeatherActivity next = Robolectric.buildActivity(HomeWeatherActivity.class).create().get();
        assertEquals("上海", text(next, R.id.title_view));
        assertEquals(View.VISIBLE, next.findViewById(R.id.weather_recycler).getVisibility());
    }

    @Test
    public void failuresShowRetryPageOr2001OrToast() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeWeatherActivity activity = launch();
        View errorPage = activity.findViewById(R.id.error_page);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network simulates being offline; online keeps the original so it can be
        // put back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, this fix is expected to give the no-network message; the same fix with the
        // network back, below, gets the server's failure message instead.
        locate(95, 0);
        waitFor(() -> texts(errorPage).contains("网络未连接，请检查网络设置"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // onRefresh starts a new location request, which the following locate answers.
        activity.onRefresh();
        locate(95, 0); // the server rejects it
        waitFor(() -> texts(errorPage).contains("获取当前地区天气信息失败，点击重试"));

        // A tap on the error page is expected to retry, like onRefresh.
        errorPage.performClick();
        locate(0, 0); // far from every city the server knows
        waitFor(() -> texts(errorPage).contains("暂时无法获取当前地区天气"));

        activity.onRefresh();
        locate(23.1, 113.3);
        waitFor(() -> "广州".equals(text(activity, R.id.title_view)));
        // Once weather is on screen a failing refresh is expected to leave it in place and only
        // raise a toast, so weather_recycler stays visible with the 31° shown for 广州.
        activity.onRefresh();
        locate(95, 0);
        waitFor(() -> "获取数据失败，请下拉重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_recycler).getVisibility());
        assertTrue(texts(activity.findViewById(R.id.weather_recycler)).contains("31°"));
    }

    @Test
    public void denialWithoutRationaleIsKeptAndTitleThenOpensDialog() {
        HomeWeatherActivity activity = launch();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        activity.findViewById(R.id.title_view).performClick();
        assertNotNull(decor.findViewById(R.id.reqPer));
        // Clicking the title requested the permission; Robolectric shows no system dialog, so its
        // request code is read from the shadow to answer onRequestPermissionsResult by hand.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The reqPer view that appeared while the request was pending is gone once the answer
        // arrives.
        assertNull(decor.findViewById(R.id.reqPer));
        shadowOf(activity).clearNextStartedActivities();

        // A denial without a rationale is remembered, so a later activity's title click is
        // expected to request nothing and show an AlertDialog instead.
        HomeWeatherActivity later = launch();
        later.findViewById(R.id.title_view).performClick();
        assertNull(shadowOf(later).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the posted click work, so the settings activity has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button is expected to open the app details screen in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(later).getNextStartedActivity().getAction());
    }

    @Test
    public void bottomButtonOpensDeepLinkFirstThenUrl() {
        HomeWeatherActivity activity = launch();
        TextView button = activity.findViewById(R.id.button_start_app);
        // The bottom button becomes visible only after the weather answer arrives.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("查看15天预报", button.getText().toString());
        button.performClick();
        // With no app resolving the deep link, the click falls back to the web URL.
        assertEquals("https://www.weather.com.cn/", shadowOf(activity).getNextStartedActivity().getDataString());

        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("smartweather://forecast"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.smart.weather.app";
        app.activityInfo.name = "com.smart.weather.app.MainActivity";
        shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(deepLink, app);
        HomeWeatherActivity again = launch();
        TextView button2 = again.findViewById(R.id.button_start_app);
        waitFor(() -> "打开天气App看15天预报".equals(button2.getText().toString()));
        button2.performClick();
        assertEquals("smartweather://forecast", shadowOf(again).getNextStartedActivity().getDataString());
    }

    private static HomeWeatherActivity launch() {
        return Robolectric.buildActivity(HomeWeatherActivity.class).setup().get();
    }

    private void locate(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf(locationManager).simulateLocation(location);
    }

    /** Runs the main looper (and layout frames) until cond holds; the server answers on other threads. */
    private static void waitFor(BooleanSupplier cond) {
        // At most 200 rounds of 20 ms looper time and 25 ms of real sleep, about 5 s, before the
        // final assert fails.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Wrapping the interrupt in AssertionError spares callers a throws clause and
                // still fails the test.
                throw new AssertionError(e);
            }
        }
        assertTrue(cond.getAsBoolean());
    }

    private static String text(android.app.Activity activity, int id) {
        // The cast throws ClassCastException if id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        // A view that is GONE or INVISIBLE gives "" for itself and its whole subtree, so a hidden
        // error page contributes nothing even if its children hold text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView adds its text and "|", then children follow depth-first; a group holding
        // 北京 and 23° gives "北京|23°|".
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

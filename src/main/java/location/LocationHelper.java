/*
 * Gets one location fix in three steps: it checks permission, collects the enabled providers, and
 * returns a recent cached fix if one exists. Otherwise it registers a listener on every enabled
 * provider plus a timeout, both delivered on the main looper. Failure codes are 1 for no
 * permission, 2 for no enabled provider and 3 for timeout. Request shares one callback slot
 * between its listener and its timeout, so whichever fires first consumes it.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.smart.sdk.weather.bean.AddedRegion;

import java.util.ArrayList;
import java.util.List;

/** One-shot location over Android's LocationManager; the callback runs at most once, on the main thread. */
public class LocationHelper {
    /**
     * This is ten minutes, 600000 ms: a cached fix taken 9 minutes ago is returned at once, but
     * one taken 11 minutes ago is not.
     */
    private static final long MAX_AGE_MS = 10 * 60 * 1000L;
    private static final long TIMEOUT_MS = 15000L;

    private final Context context;

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startLocation(Callback callback) {
        // Either permission is enough; code 1 is reported only when both are denied, synchronously
        // and before any provider is touched.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onLocationFailed(1, "没有定位权限");
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        // GPS is checked before network, so a fresh cached GPS fix wins over a fresh network one.
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.isProviderEnabled(p)) {
                providers.add(p);
            }
        }
        if (providers.isEmpty()) {
            callback.onLocationFailed(2, "定位服务未开启，请打开定位开关");
            return;
        }
        try {
            for (String p : providers) {
                Location last = lm.getLastKnownLocation(p);
                if (last != null && System.currentTimeMillis() - last.getTime() < MAX_AGE_MS) {
                    callback.onLocationSuccess(toRegion(last));
                    return;
                }
            }
            Request request = new Request(lm, callback);
            for (String p : providers) {
                // Zero interval and zero distance ask for the first fix as soon as possible;
                // finish removes these updates again.
                lm.requestLocationUpdates(p, 0L, 0f, request, Looper.getMainLooper());
            }
            request.handler.postDelayed(request, TIMEOUT_MS);
        } catch (SecurityException e) {
            callback.onLocationFailed(1, "没有定位权限");
        }
    }

    private static AddedRegion toRegion(Location location) {
        AddedRegion region = new AddedRegion();
        region.latitude = location.getLatitude();
        region.longitude = location.getLongitude();
        // updateTime records when the region is built, not when the fix was taken.
        region.updateTime = System.currentTimeMillis();
        return region;
    }

    /** First fix wins; run() is the timeout. */
    private static class Request implements LocationListener, Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final LocationManager lm;
        Callback callback;

        Request(LocationManager lm, Callback callback) {
            this.lm = lm;
            this.callback = callback;
        }

        /**
         * Hands out the callback once and then nulls it, so a second provider's fix, or the
         * timeout after a fix, finds null and does nothing. It also unregisters the listener and
         * cancels the pending timeout.
         */
        private Callback finish() {
            Callback c = callback;
            callback = null;
            lm.removeUpdates(this);
            handler.removeCallbacks(this);
            return c;
        }

        @Override
        public void onLocationChanged(Location location) {
            Callback c = finish();
            if (c != null) {
                c.onLocationSuccess(toRegion(location));
            }
        }

        @Override
        public void run() {
            Callback c = finish();
            if (c != null) {
                c.onLocationFailed(3, "定位失败，请稍后重试");
            }
        }
    }

    public interface Callback {
        void onLocationFailed(int code, String error);

        void onLocationSuccess(AddedRegion region);
    }
}

/*
 * Static helpers shared across the library: building and copying lists, unboxing with a default
 * for null, a first-match search, and launching intents. The launch helpers go through
 * startActivity, which adds NEW_TASK for non-Activity contexts and turns ActivityNotFoundException
 * or SecurityException into false. openDeeplink and openAppStore build ACTION_VIEW intents and
 * report whether the start succeeded.
 */
package com.smart.system.commonlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public interface Predicate<T> {
        boolean test(T item);
    }

    /** A new mutable list: callers add to it. */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // Copying out of Arrays.asList makes the list growable, since that fixed-size view throws
        // on add.
        return new ArrayList<>(Arrays.asList(items));
    }

    public static void removeCallbacks(@Nullable Handler handler, @Nullable Runnable r) {
        // A null handler or runnable is ignored.
        if (handler != null && r != null) {
            handler.removeCallbacks(r);
        }
    }

    public static int getInt(@Nullable Integer value, int defValue) {
        return value == null ? defValue : value;
    }

    public static float getFloat(@Nullable Float value, float defValue) {
        return value == null ? defValue : value;
    }

    public static <T> void replaceAll(List<T> target, @Nullable List<? extends T> source) {
        // For the same instance, clearing first would also empty the source and leave nothing to
        // copy.
        if (source == target) {
            return;
        }
        target.clear();
        // A null source leaves the target empty.
        if (source != null) {
            target.addAll(source);
        }
    }

    @Nullable
    public static <T> T findFirst(@Nullable List<T> list, Predicate<T> predicate) {
        if (list != null) {
            for (T item : list) {
                if (predicate.test(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static boolean openDeeplink(Context context, String deeplink, @Nullable int[] flags) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        // Unlike ClassUtils.openDeeplink, this does not parse intent: URIs. The whole string
        // becomes the data of a VIEW intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (flags != null) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        return startActivity(context, intent);
    }

    /**
     * Opens the app's page in the first installed store of storePkgs, else in any app that takes a market link.
     * Returns the package of the store opened, or null.
     */
    @Nullable
    public static String openAppStore(Context context, String appPkg, @Nullable List<String> storePkgs) {
        Uri uri = Uri.parse("market://details?id=" + appPkg);
        if (storePkgs != null) {
            for (String store : storePkgs) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(store);
                // resolveActivity checks that this store is installed and takes market links
                // before the start is tried. A failed start moves on to the next store.
                if (intent.resolveActivity(context.getPackageManager()) != null && startActivity(context, intent)) {
                    return store;
                }
            }
        }
        // Without a package the system picks the handler. With several candidates the resolved
        // component can be the system chooser, so the returned package may not be a store.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn != null && startActivity(context, intent)) {
            return cn.getPackageName();
        }
        return null;
    }

    public static boolean startActivity(Context context, Intent intent) {
        // Adds FLAG_ACTIVITY_NEW_TASK to the caller's own intent object when the context is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "startActivity failed: " + intent, e);
            return false;
        }
    }
}

/*
 * Static helpers that accept null or missing input and return a default instead of throwing. They
 * cover collections, installed-app checks, opening links, number parsing, URL decoding, the
 * clipboard, small view tweaks, and handing background work to the main thread.
 */
package cps.sdk.internal.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.TaskExecutor;
import com.smart.system.commonlib.ThreadUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class ListUtil {

    /**
     * A one-argument function, used by map and runAsync.
     */
    public interface Converter<A, B> {
        B convert(A item);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /**
     * A null context or an empty package name returns false without asking PackageManager; an
     * absent package throws NameNotFoundException, which also gives false.
     */
    public static boolean isAppInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) return false;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Always returns a new list; null input gives an empty list, and the converter runs once per
     * element in order, null elements included.
     */
    public static <A, B> List<B> map(List<A> list, Converter<A, B> converter) {
        List<B> out = new ArrayList<>();
        if (list != null) {
            for (A a : list) out.add(converter.convert(a));
        }
        return out;
    }

    /**
     * No package is set, so the system picks the handler; false when nothing handles the link or a
     * permission check fails, letting the caller fall back.
     */
    public static boolean openDeeplink(Activity activity, String uri) {
        if (activity == null || TextUtils.isEmpty(uri)) return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Runs work on a background thread and hands its result to onMain on the main thread. */
    public static <T, R> void runAsync(T arg, Converter<T, R> work, Callback<R> onMain) {
        // An exception thrown by work is not caught here, so onMain is then never called; a null
        // result is still posted.
        TaskExecutor.execute(() -> {
            R r = work.convert(arg);
            ThreadUtils.getMainHandler().post(() -> onMain.call(r));
        });
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // Copying into an ArrayList makes the result resizable, unlike the fixed-size list
        // Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(items));
    }

    public static <T> List<T> toList(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static <T> T get(List<T> list, int index) {
        // An index out of range gives null, the same as a stored null element.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /**
     * Trims before parsing: " 42 " gives 42, while "4x" or null gives def.
     */
    public static int parseInt(String s, int def) {
        Integer v = parseInteger(s, def);
        return v == null ? def : v;
    }

    public static Integer parseInteger(String s, Integer def) {
        try {
            return s == null ? def : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * "a%20b" and "a+b" both decode to "a b"; a malformed escape such as a lone "%" throws
     * IllegalArgumentException, and the input is returned unchanged.
     */
    public static String decode(String s) {
        if (s == null) return null;
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service nothing is copied and no error is raised; "cps" is only the
        // clip's label.
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("cps", text));
    }

    public static void setBold(TextView view, boolean bold) {
        // A paint flag change does not trigger a redraw, so invalidate is called explicitly.
        view.getPaint().setFakeBoldText(bold);
        view.invalidate();
    }

    public static boolean isTagEqual(View view, Object tag) {
        // A view whose tag is null matches a null tag; a null view never matches.
        return view != null && Objects.equals(view.getTag(), tag);
    }

    public static boolean booleanValue(Boolean value, boolean def) {
        return value == null ? def : value;
    }
}

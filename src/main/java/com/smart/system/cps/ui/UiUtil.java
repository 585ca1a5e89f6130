/*
 * Gathers static helpers for a shopping UI: price and count labels, share text, platform icons and
 * names, dialogs, status-bar styling, soft keyboard control, and jumps into platform apps, web
 * pages or app stores. Prices arrive as integer cents and pass through toYuan and toYuanFormat
 * before they reach any label or share text. Three static maps hold shared state for the process:
 * the install-check cache, the platform table built at class load, and the drawable cache.
 * startAppOrWebView resolves a platform id through that table and cache, tries an app jump first,
 * and then falls back to a web page. Every platform dialog goes through showDialog.
 */
package com.smart.system.cps.ui;

import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.stats.ErrorCodes;
import cps.sdk.internal.core.stats.ProductTracker;
import cps.sdk.internal.core.bean.PlatformBean;
import cps.sdk.internal.core.thirdparty.app.AppInitializer;
import cps.sdk.internal.core.thirdparty.jd.JdSdkInitializer;
import cps.sdk.internal.core.service.JumpResult;
import cps.sdk.internal.core.ui.list.LoadMoreBean;
import cps.sdk.internal.core.ui.span.CenteredImageSpan;
import cps.sdk.internal.core.util.ListUtil;
import cps.sdk.internal.core.util.ResultCallback;
import cps.sdk.internal.core.widget.DialogCallback;
import cps.sdk.internal.core.widget.CommonDialog;
import cps.sdk.internal.core.wechat.WxCustomerServiceHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.cps.R;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.SmartCPSConfig;
import com.smart.system.cps.bean.ActivityGroupBean;
import com.smart.system.cps.bean.ActivityInfoBean;
import com.smart.system.cps.bean.CategoryBean;
import com.smart.system.cps.bean.LiveRoomBean;
import com.smart.system.cps.bean.ProductBean;
import com.smart.system.cps.bean.ProductLinkBean;
import com.smart.system.cps.bean.ProductOrActivityInfoBean;
import com.smart.system.cps.bean.UserBindBean;
import com.smart.system.commonlib.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@Keep
public class UiUtil {

    public static final String TAG = "UiUtils";

    /**
     * Mutable default that callers can reassign; it starts as the Douyin package constant from
     * PlatformBean.
     */
    public static String DY_PACKAGE_NAME = PlatformBean.DOUYIN_PACKAGE;

    /**
     * Cache of install checks keyed by package name; checkAppInstall writes every fresh lookup
     * into it, including false results.
     */
    public static final HashMap<String, Boolean> AppInstalled = new HashMap<>();
    /**
     * Built once during class initialization by newPlatformBeans, so it is ready before any static
     * method runs; it holds ids 1 to 4 only.
     */
    public static final HashMap<Integer, PlatformBean> Platforms = newPlatformBeans();

    /**
     * Appends the load-more footer bean to a copy of the list, so the caller's list is left
     * unchanged; a null or empty list is returned as is, without a footer.
     */
    public static List<Object> addLoadMoreBean(List data, LoadMoreBean bean) {
        if (!ListUtil.isEmpty(data)) {
            List<Object> list = new ArrayList<>(data);
            list.add(bean);
            return list;
        }
        return data;
    }

    /**
     * 检测内容是否一致
     */
    public static boolean areContentsTheSame(List<CategoryBean> newList, List<CategoryBean> oldList) {
        // 列表的大小不匹配
        final int newSize = ListUtil.size(newList);
        // A size mismatch ends the check early; two empty lists fall through the loop and count as
        // the same.
        if (newSize != ListUtil.size(oldList)) {
            return false;
        }
        for (int i = 0; i < newSize; i++) {
            final CategoryBean newItem = newList.get(i);
            final CategoryBean oldItem = oldList.get(i);
            // A null entry in the new list always counts as a change, even when the old entry is
            // also null; otherwise CategoryBean.equals decides.
            if (newItem == null || !newItem.equals(oldItem)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkAppInstall(String appPkgName, boolean useCache) {
        // When useCache is false the cached value is ignored and overwritten with a fresh lookup,
        // which keeps later cached reads current.
        Boolean appInstall = AppInstalled.get(appPkgName);
        if (appInstall != null && useCache) {
            return appInstall;
        }
        appInstall = ListUtil.isAppInstalled(SmartCPS.getApplication(), appPkgName);
        AppInstalled.put(appPkgName, appInstall);
        return appInstall;
    }

    /**
     * Resolves the package through the Platforms table, so an id outside 1 to 4, or a null id,
     * returns false without querying the package manager.
     */
    public static boolean checkAppInstall(Integer platformId, boolean useCache) {
        PlatformBean platformBean = getPlatformBean(platformId);
        return platformBean != null && checkAppInstall(platformBean.getPackageName(), useCache);
    }

    /**
     * Unwraps each ProductOrActivityInfoBean to its value, so the result can mix product and
     * activity objects in one list.
     */
    public static List<Object> convert(List<ProductOrActivityInfoBean> data) {
        return ListUtil.map(data, new ListUtil.Converter<ProductOrActivityInfoBean, Object>() {
            @Override
            public Object convert(ProductOrActivityInfoBean item) {
                return item.getValue();
            }
        });
    }

    @ColorInt
    public static int getColor(@ColorRes int id) {
        // Resolves against the application's resources, not an activity, so no activity theme is
        // applied to the colour.
        return SmartCPS.getApplication().getResources().getColor(id);
    }

    /**
     * Amounts are in cents; for example coupon 500 and gift 150 give "5元券+1.5元礼金". Returns null
     * when neither amount is positive, so callers must handle a missing label.
     */
    public static String getCouponGiftString(int couponPrice, int giftPrice) {
        if (couponPrice > 0 && giftPrice > 0) {
            return toYuanFormat(couponPrice) + "元券+" + toYuanFormat(giftPrice) + "元礼金";
        }
        if (couponPrice > 0) {
            return toYuanFormat(couponPrice) + "元券";
        }
        if (giftPrice > 0) {
            return toYuanFormat(giftPrice) + "元礼金";
        }
        return null;
    }

    public static String getFansLabel(int fans) {
        // Only counts strictly above 10000 are abbreviated, so 10000 prints as "10000". 25000
        // becomes 2.5, giving "2.5W"; 12345678 becomes 1234.57, which is at least 1000 and so
        // prints with no decimals as "1235W". The decimal separator follows the device locale.
        if (fans > 10000) {
            float wang = fans / 10000.f;
            if (wang >= 1000f) {
                return String.format(Locale.getDefault(), "%.0f", wang) + "W";
            } else {
                return String.format(Locale.getDefault(), "%.1f", wang) + "W";
            }
        } else {
            return String.valueOf(fans);
        }
    }

    @Nullable
    public static PlatformBean getPlatformBean(@Nullable Integer platformId) {
        // Returns null both for a null id and for any id missing from Platforms.
        return platformId != null ? Platforms.get(platformId) : null;
    }

    /**
     * Cache for getPlatformDrawable2, keyed by platform and sub-platform digits joined together;
     * the same Drawable instance is handed to every caller.
     */
    public static HashMap<String, Drawable> map = new HashMap<>();

    /**
     * Maps a platform id, and for platforms 3 and 4 a sub-platform id, to a label drawable.
     * Sub-platforms 32 and 33 pick the tmall and taote labels, 42 and 43 the jingxi and
     * jingdongziying labels, and any other sub-platform falls back to the platform's main label.
     * Ids other than 1 to 4 return null.
     */
    public static Drawable getPlatformDrawable(Context context, int platform, int subPlatform) {
        if (platform == 1) {
            return context.getDrawable(R.drawable.smart_cps_ic_label_dy);
        } else if (platform == 2) {
            return context.getDrawable(R.drawable.smart_cps_ic_label_pdd);
        } else if (platform == 3) {
            if (subPlatform == 32) {
                return context.getDrawable(R.drawable.smart_cps_ic_label_tmall);
            } else if (subPlatform == 33) {
                return context.getDrawable(R.drawable.smart_cps_ic_lable_taote);
            } else {
                return context.getDrawable(R.drawable.smart_cps_ic_label_tb);
            }
        } else if (platform == 4) {
            if (subPlatform == 42) {
                return context.getDrawable(R.drawable.smart_cps_ic_lable_jingxi);
            } else if (subPlatform == 43) {
                return context.getDrawable(R.drawable.smart_cps_ic_lable_jingdongziying);
            } else {
                return context.getDrawable(R.drawable.smart_cps_ic_label_jd);
            }
        }
        return null;
    }

    public static Drawable getPlatformDrawable2(Context context, int platform, int subPlatform) {
        // The key is the two numbers written one after the other; for example platform 3 with
        // sub-platform 32 gives "332".
        String key = String.valueOf(platform) + String.valueOf(subPlatform);
        Drawable drawable = map.get(key);
        if (drawable == null) {
            drawable = getPlatformDrawable(context, platform, subPlatform);
            // A null result is not cached, so unknown platforms are looked up again on each call.
            if (drawable != null) {
                map.put(key, drawable);
            }
        }
        return drawable;
    }

    /**
     * A positive coupon price is taken as the final price; zero or a negative value falls back to
     * the list price.
     */
    public static int getRealPrice(ProductBean product) {
        if (product.getCouponPrice() > 0) {
            return product.getCouponPrice();
        } else {
            return product.getPrice();
        }
    }

    /**
     * A non-empty server-supplied sales string wins over the numeric volume. Otherwise the volume
     * follows the same rules as getFansLabel with the 万 suffix; for example 56000 gives "5.6万".
     */
    public static String getSalesLabel(String sales, int volume) {
        if (!TextUtils.isEmpty(sales)) {
            return sales;
        }
        if (volume > 10000) {
            float ten_thousand = volume / 10000.f;
            if (ten_thousand >= 1000f) {
                return String.format(Locale.getDefault(), "%.0f", ten_thousand) + "万";
            } else {
                return String.format(Locale.getDefault(), "%.1f", ten_thousand) + "万";
            }
        } else {
            return String.valueOf(volume);
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInputFromWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                // If no view has focus, getCurrentFocus returns null; the catch block absorbs that
                // case, along with any other failure, and only logs it.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ids match the platform numbers used by getPlatformName, getPlatformDrawable and
     * startAppOrWebView: 1 Douyin, 2 Pinduoduo, 3 Taobao, 4 JD.
     */
    public static HashMap<Integer, PlatformBean> newPlatformBeans() {

        HashMap<Integer, PlatformBean> platformMap = new HashMap<>();
        platformMap.put(1, new PlatformBean(1, "抖音", PlatformBean.DOUYIN_PACKAGE));
        platformMap.put(2, new PlatformBean(2, "拼多多", PlatformBean.PDD_PACKAGE));
        platformMap.put(3, new PlatformBean(3, "淘宝", PlatformBean.TAOBAO_PACKAGE));
        platformMap.put(4, new PlatformBean(4, "京东", PlatformBean.JD_PACKAGE));
        return platformMap;
    }

    /**
     * Creates a bare product holding only id, platform and the keyword in ext; every other field
     * keeps the ProductBean default.
     */
    public static ProductBean newProductBean(String id, int platform, String keyword) {
        ProductBean productBean = new ProductBean();
        productBean.productId = id;
        productBean.ext = keyword;
        productBean.platform = platform;
        return productBean;
    }

    @Deprecated
    public static String newShareLiveText(int platform, LiveRoomBean liveInfo, ProductLinkBean link) {
        // An unknown platform leaves the prefix empty, so the text starts straight with the author
        // name.
        String preFix = "";
        if (platform == 1) {
            preFix = "【抖音】";
        } else if (platform == 2) {
            preFix = "【拼多多】";
        } else if (platform == 3) {
            preFix = "【淘宝】";
        } else if (platform == 4) {
            preFix = "【京东】";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(preFix);
        sb.append(liveInfo.getAuthorName());
        sb.append("\n");
        sb.append("-----------------");

        // Only one link is shared, chosen in order: command, then zlink, then short URL. If all
        // three are empty, the text ends at the separator line.
        if (!TextUtils.isEmpty(link.getCommand())) {
            sb.append("\n");
            sb.append(link.getCommand());
        } else if (!TextUtils.isEmpty(link.getZlink())) {
            sb.append("\n");
            sb.append("直播链接：");
            sb.append(link.getZlink());
        } else if (!TextUtils.isEmpty(link.getShortUrl())) {
            sb.append("\n");
            sb.append("直播链接：");
            sb.append(link.getShortUrl());
        }
        return sb.toString();
    }

    @Deprecated
    public static String newShareText(int platform, String title, int price, int couponPrice, ProductLinkBean link) {
        String preFix = "";
        if (platform == 1) {
            preFix = "【抖音】";
        } else if (platform == 2) {
            preFix = "【拼多多】";
        } else if (platform == 3) {
            preFix = "【淘宝】";
        } else if (platform == 4) {
            preFix = "【京东】";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(preFix);
        sb.append(title);
        // Both prices are shown only when a positive coupon price differs from the list price; for
        // example 1999 and 1499 give lines for 19.99 and 14.99 yuan. Otherwise only the list price
        // appears, labelled as the final price.
        if (couponPrice > 0 && couponPrice != price) {
            sb.append("\n");
            sb.append("【在售价】").append(UiUtil.toYuanFormat(price)).append("元");
            sb.append("\n");
            sb.append("【到手价】").append(UiUtil.toYuanFormat(couponPrice)).append("元");
        } else {
            sb.append("\n");
            sb.append("【到手价】").append(UiUtil.toYuanFormat(price)).append("元");
        }
        sb.append("\n");
        sb.append("-----------------");

        // Same link priority as newShareLiveText, but labelled as an order link.
        if (!TextUtils.isEmpty(link.getCommand())) {
            sb.append("\n");
            sb.append(link.getCommand());
        } else if (!TextUtils.isEmpty(link.getZlink())) {
            sb.append("\n");
            sb.append("下单链接：");
            sb.append(link.getZlink());
        } else if (!TextUtils.isEmpty(link.getShortUrl())) {
            sb.append("\n");
            sb.append("下单链接：");
            sb.append(link.getShortUrl());
        }
        return sb.toString();
    }

    @Deprecated
    public static String newShareText(ProductBean product, ProductLinkBean link) {
        // Passes the product's own list and coupon prices straight to the five-argument builder.
        return newShareText(product.getPlatform(),
                product.getTitle(),
                product.getPrice(),
                product.getCouponPrice(),
                link);
    }

    public static CharSequence newTitleSpannable(String text, Drawable platformDrawable) {
        if (platformDrawable != null) {
            /**
             * 设置图片文本
             *
             */
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The eight-character placeholder "platform" is the text that the image span covers,
            // so the span range 0 to 8 must match its length.
            ssb.append("platform");
            // An ImageSpan draws nothing useful until its drawable has bounds. Because the
            // drawable may come from the shared cache in getPlatformDrawable2, these bounds also
            // apply to every other holder of that instance.
            platformDrawable.setBounds(0, 0, platformDrawable.getMinimumWidth(), platformDrawable.getMinimumHeight());

            CenteredImageSpan imageSpan = new CenteredImageSpan(platformDrawable);
            ssb.setSpan(imageSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(text);
            return ssb;
        }
        // With no drawable, the plain title is returned without any span.
        return text;
    }

    public static String orderTypeString(Integer orderType) {
        // A null order type means no sort order was chosen and is shown as "无"; 0 is ascending, 1
        // descending, and any other value prints "unknown".
        if (orderType == null) {
            return "无";
        }
        switch (orderType) {
            default:
                return "unknown";
            case 0:
                return "升序";
            case 1:
                return "降序";
        }
    }

    /**
     * 重新启动主界面
     */
    public static void reStartMainActivity(Context context) {
        // Uses the launch intent of this app's own package. FLAG_ACTIVITY_CLEAR_TASK asks Android
        // to clear the existing task before the launcher activity starts again.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonUtils.startActivity(context, intent);
    }

    public static void removeNotSupportedActivityInfo(List<ActivityGroupBean> data) {
        int size = ListUtil.size(data);
        for (int i = 0; i < size; i++) {
            ActivityGroupBean group = data.get(i);
            // Each plate type 1 to 3 passes its own number as the minimum number of entries to
            // keep, so a type 2 group always keeps at least two entries. Groups of any other plate
            // type are left untouched and untracked.
            if (group.getPlateType() == 1) {
                List<ActivityInfoBean> activityInfos = group.getActivityInfos();
                removeNotSupportedActivityInfo(activityInfos, 1, group.getPlateType());
            } else if (group.getPlateType() == 2) {
                List<ActivityInfoBean> activityInfos = group.getActivityInfos();
                removeNotSupportedActivityInfo(activityInfos, 2, group.getPlateType());
            } else if (group.getPlateType() == 3) {
                List<ActivityInfoBean> activityInfos = group.getActivityInfos();
                removeNotSupportedActivityInfo(activityInfos, 3, group.getPlateType());
            }
        }
    }

    /**
     * @param activity           需要设置的activity
     * @param statusColor        状态栏背景色
     * @param navigationBarColor 导航栏背景色
     * @param light              是否使用亮色状态栏（状态栏图标变为深色）
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor, @ColorInt int navigationBarColor, boolean light) {
        // Nothing happens below Lollipop, because per-window bar colours only exist from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = activity.getWindow().getDecorView();
                if (decor != null) {
                    // Only the light-status-bar bit is changed; other system UI visibility bits
                    // already set on the decor view are kept.
                    int oldVis = decor.getSystemUiVisibility();
                    if (light) {
                        oldVis = oldVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        oldVis = oldVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decor.setSystemUiVisibility(oldVis);
                }
            } else {
                // android 5.x 版本
                if (statusColor == Color.WHITE) {
                    // 如果是白色的背景，则调整状态栏的透明度
                    statusColor = 0x4C000000;
                }
            }
            // 透明状态栏
            if (statusColor == Color.TRANSPARENT) {
                // A fully transparent colour switches to the translucent flag, which lets content
                // draw under the status bar; any other colour clears it so the solid colour shows.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // 透明底部导航
            if (navigationBarColor == Color.TRANSPARENT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

            // The window must draw system bar backgrounds itself, or setStatusBarColor and
            // setNavigationBarColor have no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(navigationBarColor);
        }
    }

    /**
     * Toggles only the dark-icon bit, on M and later, and leaves bar colours alone; on older
     * versions it does nothing.
     */
    public static void setStatusIconColor(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            if (decor != null) {
                int oldVis = decor.getSystemUiVisibility();
                if (light) {
                    oldVis = oldVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    oldVis = oldVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(oldVis);
            }
        }
    }

    /**
     * 选择分享选项
     *
     * @param text the share text
     */
    public static void shareText(Activity activity, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        // Starts ACTION_SEND directly, without a chooser; if no app can handle text/plain,
        // startActivity throws ActivityNotFoundException to the caller.
        activity.startActivity(shareIntent);
    }

    public static Dialog showDialog(Activity activity,
                                    String title,
                                    String message,
                                    String positive,
                                    String negative,
                                    @Nullable DialogCallback callback) {
        // Each button dismisses the dialog before calling back, and a null callback is allowed.
        // Because the dialog is not cancelable, back presses and outside taps do not close it, so
        // one of the two buttons must be used.
        CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onPositive();
                    }
                }).setNegativeButton(negative, (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onNegative();
                    }
                }).setWidth(activity.getResources().getDimensionPixelSize(R.dimen.smart_cps_dialog_width))
                .setCancelable(false)
                .setGravity(Gravity.CENTER);

        // The dialog is shown here and also returned, so callers can dismiss it later or check
        // whether it is showing.
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 显示dialog
     *
     * @param activity android.app.Activity
     * @param type     平台类型
     * @param callback 点击按钮后的回调
     */
    public static void showPlatformLoginDialog(Activity activity, int type, @Nullable DialogCallback callback) {
        // An unknown type yields "unknown" inside the title and message rather than failing.
        String platformName = getPlatformName(type);
        String title = "申请" + platformName + "授权";
        String msg = "此操作需要先完成" + platformName + "授权，授权成功后方可正常下单或分享商品～";
        String positive = "去授权";
        showDialog(activity, title, msg, positive, "取消", callback);
    }

    public static void showSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                // SHOW_IMPLICIT is a weak request; the system may ignore it, for example when the
                // view does not yet have focus.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示提示是否启动微信对话框
     *
     * @param owner activity
     */
    public static void shownWxCustomerServiceDialog(Activity owner) {
        showDialog(owner, null, "是否要打开微信", "确定", "取消", new DialogCallback() {
            @Override
            public void onPositive() {
                // The config is read when the button is pressed, not when the dialog is built, so
                // changes made while the dialog is open are used.
                SmartCPSConfig configInfo = SmartCPS.getInstance().getSmartCPSConfig();
                String appId = configInfo.getWxAppId();
                // The config's corp id and URL are used only when both are set; if either is
                // empty, both come from string resources, so the two values are never mixed.
                if (!TextUtils.isEmpty(configInfo.getWxCorpId()) &&
                        !TextUtils.isEmpty(configInfo.getWxCustomerServiceUrl())) {
                    WxCustomerServiceHelper.openCustomerService(owner,
                            appId,
                            configInfo.getWxCorpId(),
                            configInfo.getWxCustomerServiceUrl());
                } else {
                    WxCustomerServiceHelper.openCustomerService(owner, appId,
                            owner.getString(R.string.smart_cps_wx_corp_id),
                            owner.getString(R.string.smart_cps_wx_corp_url));
                }
            }
        });
    }

    /**
     * 启动应用市场
     */
    public static void startAppMarket(Activity activity, String pkgName) {
        try {
            // The market scheme opens whatever installed store handles it; if none does,
            // startActivity throws and the catch shows a toast.
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startAppOrWebView(Activity activity,
                                         int platform,
                                         ProductLinkBean productLink,
                                         FnRunnable<JumpResult> callback) {
        // A fresh install check, bypassing the cache, which also updates AppInstalled; the result
        // goes into every JumpResult below.
        final boolean isInstalled = checkAppInstall(platform, false);
        if (platform == 4) {
            // Platforms 4 and 3 hand the short URL to their SDK initializers and return at once;
            // the callback fires later from onSuccess or onError. On success the mode is 1 when
            // the app was found installed and 2 otherwise.
            JdSdkInitializer.open(activity, productLink.getShortUrl(), new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    FnRunnable.call(callback, new JumpResult(isInstalled, isInstalled ? 1 : 2, ErrorCodes.SUCCESS));
                }

                @Override
                public void onError(ApiError error) {
                    FnRunnable.call(callback, new JumpResult(isInstalled, 0, error));
                }
            });
            return;
        } else if (platform == 3) {
            AppInitializer.open(activity, productLink.getShortUrl(), new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    FnRunnable.call(callback, new JumpResult(isInstalled, isInstalled ? 1 : 2, ErrorCodes.SUCCESS));
                }

                @Override
                public void onError(ApiError error) {
                    FnRunnable.call(callback, new JumpResult(isInstalled, 0, error));
                }
            });
            return;
        } else if (platform == 1) {
            // 打开抖音APP
            if (ListUtil.openDeeplink(activity, productLink.getDeeplink())) {
                // A deeplink that opens is reported as installed with mode 1, whatever the earlier
                // install check said.
                FnRunnable.call(callback, new JumpResult(true, 1, ErrorCodes.SUCCESS));
                return;
            } else {
                // 跳转至抖音网页
                if (!TextUtils.isEmpty(productLink.getZlink())) {
                    // Platform 1 falls back to its zlink, while the other
                    // branch falls back to the short URL.
                    BrowserActivity.start(activity, productLink.getZlink());
                    FnRunnable.call(callback, new JumpResult(isInstalled, 2, ErrorCodes.SUCCESS));
                    return;
                }
            }
        } else {
            // Every platform other than 1, 3 and 4 uses this generic path: deeplink first, then
            // the short URL in the in-app browser.
            if (ListUtil.openDeeplink(activity, productLink.getDeeplink())) {
                FnRunnable.call(callback, new JumpResult(true, 1, ErrorCodes.SUCCESS));
                return;
            } else {
                // 跳转至网页
                if (!TextUtils.isEmpty(productLink.getShortUrl())) {
                    BrowserActivity.start(activity, productLink.getShortUrl());
                    FnRunnable.call(callback, new JumpResult(isInstalled, 2, ErrorCodes.SUCCESS));
                    return;
                }
            }
        }
        // Reached only when neither the deeplink nor the web fallback could be used; mode 0 with
        // OPEN_FAILED.
        FnRunnable.call(callback, new JumpResult(isInstalled, 0, ErrorCodes.OPEN_FAILED));
    }

    public static void startPlatformUserBinding(Activity activity, UserBindBean bindInfo) {
        // Tries the platform's scheme URL first; only when it cannot be opened is the H5 short URL
        // shown in the in-app browser.
        if (!ListUtil.openDeeplink(activity, bindInfo.getSchemeUrl())) {
            String h5ShortUrl = bindInfo.getShortUrl();
            BrowserActivity.start(activity, h5ShortUrl);
        }
    }

    public static String toYuanFormat(int p) {
        String format = "%.2f";
        // Picks the fewest decimals that still show the amount in full: 1200 gives "12", 1250
        // gives "12.5", 1234 gives "12.34". Java's remainder keeps the sign, so negative amounts
        // follow the same rules.
        if (p % 100 == 0) {
            format = "%.0f";
        } else if (p % 10 == 0) {
            format = "%.1f";
        }
        return String.format(Locale.getDefault(), format, toYuan(p));
    }

    public static String toYuanFormat(int p, int log) {
        String format;
        // The second argument is the fixed number of decimals: 0 and 1 are used as given, and any
        // other value means two. For example 1999 with 0 gives "20", because String.format rounds.
        if (log == 0) {
            format = "%.0f";
        }else if(log == 1){
            format = "%.1f";
        } else {
            format = "%.2f";
        }
        return String.format(Locale.getDefault(), format, toYuan(p));
    }

    public static float toYuan(int p) {
        // Converts cents to yuan as a float; for example 1999 gives 19.99.
        return p / 100.f;
    }

    /**
     * 获取平台名称
     *
     * @param platform 商品所属平台：1=抖音，2=拼多多，3=淘宝，4=京东,9=聚合
     */
    public static String getPlatformName(int platform) {
        switch (platform) {
            default:
                return "unknown";
            case 1:
                return "抖音";
            case 2:
                return "拼多多";
            case 3:
                return "淘宝";
            case 4:
                return "京东";
            case 9:
                return "聚合";
        }
    }

    /**
     * 检测ActivityType是否支持展示
     *
     * @param actType 活动类型
     */
    public static boolean isSupportActType(int actType) {
        // Only activity types 1 to 5 are supported; every other value, including 0 and negatives,
        // returns false.
        if (actType != 1 &&
                actType != 2 &&
                actType != 3 &&
                actType != 4 &&
                actType != 5) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param mode 商品搜索类型=0:默认,1:价格优先,2:高佣优先,3:销量优先,4:佣金比例优先
     */
    public static String searchTypeToString(int mode) {
        // Any mode outside 0 to 4 prints "unknown".
        switch (mode) {
            default:
                return "unknown";
            case 0:
                return "综合";
            case 1:
                return "价格";
            case 2:
                return "高佣";
            case 3:
                return "销量";
            case 4:
                return "佣金比例";
        }
    }

    public static void removeNotSupportedActivityInfo(List<ActivityInfoBean> data,
                                                      int mustSize, int plateType) {
        // The caller's list is changed in place; a null or empty list is skipped.
        int size = ListUtil.size(data);
        if (size > 0) {
            // 逆序遍历，便于删除不支持的活动
            for (int x = size - 1; x >= 0; x--) {
                ActivityInfoBean activityInfo = data.get(x);
                // Every entry, including one removed a moment later, is stamped with the plate
                // type and its original index and then tracked.
                activityInfo.setPlateType(plateType);
                activityInfo.setGroupIndex(x);
                ProductTracker.track(activityInfo);
                if (!isSupportActType(activityInfo.getType()) &&
                        data.size() > mustSize) {
                    data.remove(x);
                }
            }
        }
    }

}

/*
 * Builds and shows a non-cancelable CommonDialog announcing the jump to a platform. Its title
 * comes from UiUtil.getPlatformName, and its message combines a rebate line with the coupon/gift
 * text.
 */
package cps.sdk.internal.core.action.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.smart.system.cps.R;
import com.smart.system.cps.ui.UiUtil;

import cps.sdk.internal.core.widget.CommonDialog;

public class DialogFactory {

    /** The "going to the platform" dialog with rebate and coupon; the caller dismisses it. */
    public static Dialog show(Activity activity, int platform, int backFee, int couponAmount, int giftAmount) {
        // The estimated-rebate line appears only when backFee is above 0, formatted by
        // UiUtil.toYuanFormat. A non-null coupon/gift string follows on its own line. With
        // neither, the message is empty.
        StringBuilder msg = new StringBuilder(backFee > 0 ? "预计返利 ¥" + UiUtil.toYuanFormat(backFee) : "");
        String couponGift = UiUtil.getCouponGiftString(couponAmount, giftAmount);
        if (couponGift != null) {
            if (msg.length() > 0) msg.append('\n');
            msg.append(couponGift);
        }
        Dialog dialog = new CommonDialog.Builder(activity)
                .setTitle("正在前往" + UiUtil.getPlatformName(platform))
                .setMessage(msg)
                .setCancelable(false)
                .setWidth(activity.getResources().getDimensionPixelSize(R.dimen.smart_cps_dialog_width))
                .create();
        // The dialog is already showing when returned, and back presses do not close it.
        dialog.show();
        return dialog;
    }
}

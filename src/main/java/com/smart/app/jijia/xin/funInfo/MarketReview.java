package com.smart.app.jijia.xin.funInfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens this app's page in the installed app market so the user can rate it. */
public class MarketReview {

    public static ReviewHelper create(Context context) {
        return new ReviewHelper(context.getPackageName());
    }

    public static class ReviewHelper {
        private final Intent intent;

        ReviewHelper(String pkg) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        public boolean isAvailable(Context context) {
            return intent.resolveActivity(context.getPackageManager()) != null;
        }

        public void launch(Activity activity) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.print("MarketReview", "no market: " + e);
            }
        }
    }
}

/*
 * Wraps a text in a span that makes the whole of it bold.
 */
package com.smart.system.infostream.ui;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class UiUtils {
    /**
     * Always a new object: callers compare the result by reference.
     */
    public static CharSequence toBoldSpannableString(CharSequence text) {
        // SpannableString copies the text along with any spans it already carries.
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}

/*
 * Callback for a list row tap, with the row's object, its adapter position and a long-press flag.
 */
package cps.sdk.internal.core.ui.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, Object rowData, int position, boolean longClick);
}

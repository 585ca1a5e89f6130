/*
 * Base for dialog button hooks; both do nothing unless a subclass overrides them.
 */
package cps.sdk.internal.core.widget;

public abstract class DialogCallback {
    public void onPositive() {
    }

    public void onNegative() {
    }
}

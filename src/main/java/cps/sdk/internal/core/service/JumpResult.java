/*
 * Holds the outcome of opening a link: whether the target app was installed, the open type, and an
 * ApiError whose code decides success.
 */
package cps.sdk.internal.core.service;

import cps.sdk.internal.core.stats.ApiError;

/** Outcome of opening a link: type 1 app, 2 web page, 0 failed. */
public class JumpResult {
    private final boolean installed;
    private final int type;
    private final ApiError error;

    public JumpResult(boolean installed, int type, ApiError error) {
        this.installed = installed;
        this.type = type;
        this.error = error;
    }

    public int getType() {
        return type;
    }

    /**
     * Success needs a non-null error whose code is 0, as ErrorCodes.SUCCESS carries; a null error
     * counts as failure.
     */
    public boolean isSuccess() {
        return error != null && error.code == 0;
    }
}

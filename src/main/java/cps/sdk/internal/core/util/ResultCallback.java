/*
 * Result callback: onSuccess receives a value, onError an ApiError.
 */
package cps.sdk.internal.core.util;

import cps.sdk.internal.core.stats.ApiError;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(ApiError error);
}

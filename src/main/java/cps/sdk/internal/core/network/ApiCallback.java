/*
 * Receives one request's outcome: either onSuccess with the parsed body or onFailure with an
 * ApiError.
 */
package cps.sdk.internal.core.network;

import cps.sdk.internal.core.stats.ApiError;

public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(ApiError error);
}

/*
 * Immutable pair of a numeric code and a message; code 0 is read as success by callers such as
 * JumpResult.
 */
package cps.sdk.internal.core.stats;

public class ApiError {
    public final int code;
    public final String msg;

    public ApiError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", msg=" + msg + "}";
    }
}

package cps.sdk.internal.core.stats;

public class ErrorCodes {
    public static final ApiError SUCCESS = new ApiError(0, "ok");
    public static final ApiError OPEN_FAILED = new ApiError(-2, "打开失败");
    /** Server code: the platform is not authorised for this user yet. */
    public static final int NEED_REGISTER = 1001;

    public static ApiError fromCode(int code) {
        return code == 0 ? SUCCESS : new ApiError(code, "server code " + code);
    }
}

package result;

/** Result of a RegionManager call: code 0 success, 2001 area not supported, 1000 failure. */
public class FnResult<T> {
    public int code;
    public String msg;
    public T data;

    public FnResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}

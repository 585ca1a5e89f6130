package com.smart.system.cps.network;

/** The server envelope {code, msg, data}; code 0 = success. */
public class JsonResult<T> {
    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }
}

/*
 * A one-method callback that passes one value; Void callers pass null.
 */
package com.smart.system.commonlib;

public interface Callback<T> {
    void call(T data);
}

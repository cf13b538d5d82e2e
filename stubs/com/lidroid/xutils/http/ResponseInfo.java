// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo.
package com.lidroid.xutils.http;

/** A successful reply's body. */
public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

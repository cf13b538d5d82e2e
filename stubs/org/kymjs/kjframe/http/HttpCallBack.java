// Stand-in for KJFrame's org.kymjs.kjframe.http.HttpCallBack.
package org.kymjs.kjframe.http;

/** Result callbacks of KJHttp, delivered on the main looper. */
public abstract class HttpCallBack {

    public void onSuccess(int code, String t) {
    }

    public void onFailure(Throwable error, int errorNo, String strMsg) {
    }
}

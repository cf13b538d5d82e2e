// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import org.kymjs.kjframe.KJHttp;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Real HTTP with HttpURLConnection on a worker thread; callbacks run on the main looper. When the
 * system property "kjhttp.server" is set (e.g. http://127.0.0.1:40123), each request goes there,
 * keeping the URL's path and query.
 */
public class HttpUtils {


    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Kept as set; this stand-in caches no reply (the app only POSTs). */
    private long currentHttpCacheExpiry = 60 * 1000;

    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
        currentHttpCacheExpiry = expiryMillis;
        return this;
    }

    /** Sends the request on a worker thread, the body parameters form-encoded. */
    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                execute(method, url, params == null ? new RequestParams() : params, callBack);
            }
        }, "xUtils-http");
        worker.setDaemon(true);
        worker.start();
    }

    private <T> void execute(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpURLConnection conn = null;
        try {
            byte[] body = params.toFormString().getBytes(StandardCharsets.UTF_8);
            conn = KJHttp.open(url, false);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : new String(KJHttp.readAll(in), StandardCharsets.UTF_8);
            if (status >= 200 && status < 300) {
                @SuppressWarnings("unchecked")
                T result = (T) text;
                deliver(callBack, new ResponseInfo<T>(result), null, null);
            } else {
                String message = "HTTP " + status;
                deliver(callBack, null, new HttpException(message, null), text.isEmpty() ? message : text);
            }
        } catch (IOException | RuntimeException e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            deliver(callBack, null, new HttpException(message, e), message);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private <T> void deliver(final RequestCallBack<T> callBack, final ResponseInfo<T> response,
                             final HttpException error, final String message) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onFailure(error, message);
                }
            }
        });
    }
}

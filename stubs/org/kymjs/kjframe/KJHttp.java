// Stand-in for KJFrame's org.kymjs.kjframe.KJHttp.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * POSTs on a worker thread with HttpURLConnection. When the system property "kjhttp.server" is set
 * (e.g. http://127.0.0.1:40123), requests go there, keeping the URL's path and query.
 */
public class KJHttp {

    private static final int TIMEOUT_MS = 15000;

    private final HttpConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public KJHttp(HttpConfig config) {
        this.config = config == null ? new HttpConfig() : config;
    }

    public void post(String url, final HttpParams params, final HttpCallBack callBack) {
        // Resolved when the app posts, not when the worker runs, so a late worker still goes to
        // the server that was set then.
        final String target = resolveUrl(url);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                execute(target, params == null ? new HttpParams() : params, callBack);
            }
        }, "KJHttp");
        worker.setDaemon(true);
        worker.start();
    }

    /** Replaces scheme, host and port of url with the "kjhttp.server" property when it is set. */
    public static String resolveUrl(String url) {
        String server = System.getProperty("kjhttp.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = schemeEnd + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String rest = url.substring(pathStart);
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    /** Opens a connection to the resolved url with the usual timeouts. */
    public static HttpURLConnection open(String url, boolean allowAllHostNames) throws IOException {
        return connect(resolveUrl(url), allowAllHostNames);
    }

    private static HttpURLConnection connect(String url, boolean allowAllHostNames) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setUseCaches(false);
        if (allowAllHostNames && conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setHostnameVerifier((host, session) -> true);
        }
        return conn;
    }

    /** Reads the whole stream; the other HTTP stand-ins share it. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void execute(String url, HttpParams params, HttpCallBack callBack) {
        int status = -1;
        HttpURLConnection conn = null;
        try {
            conn = connect(url, config.allowAllHostNameVerifier);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            byte[] body;
            if (params.getFileParams().isEmpty()) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                body = formBody(params);
            } else {
                String boundary = "----KJHttpBoundary" + Long.toHexString(System.nanoTime());
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipartBody(params, boundary);
            }
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (status >= 200 && status < 300) {
                deliverSuccess(callBack, status, text);
            } else {
                String message = "HTTP " + status + (conn.getResponseMessage() == null ? "" : " " + conn.getResponseMessage());
                deliverFailure(callBack, new IOException(message), status, message);
            }
        } catch (IOException | RuntimeException e) {
            deliverFailure(callBack, e, status, e.getMessage() == null ? e.toString() : e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] formBody(HttpParams params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] multipartBody(HttpParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            writeText(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + entry.getValue() + "\r\n");
        }
        for (Map.Entry<String, File> entry : params.getFileParams()) {
            File file = entry.getValue();
            writeText(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(readAll(new FileInputStream(file)));
            writeText(out, "\r\n");
        }
        writeText(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void writeText(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private void deliverSuccess(final HttpCallBack callBack, final int status, final String body) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(status, body);
                }
            });
        }
    }

    private void deliverFailure(final HttpCallBack callBack, final Throwable error, final int status, final String message) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, status, message);
                }
            });
        }
    }
}

// Stand-in for KJFrame's org.kymjs.kjframe.bitmap.BitmapDownloader.
package org.kymjs.kjframe.bitmap;

import org.kymjs.kjframe.KJHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads an image from a local path / file:// uri, or GETs it over HTTP (honouring "kjhttp.server"). */
public class BitmapDownloader implements I_ImageLoader {

    private static final int TIMEOUT_MS = 15000;

    private final BitmapConfig config;

    public BitmapDownloader(BitmapConfig config) {
        this.config = config;
    }

    @Override
    public byte[] loadImage(String uri) {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                return download(uri);
            }
            File file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
            return file.isFile() ? readAll(new FileInputStream(file)) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] download(String uri) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(KJHttp.resolveUrl(uri)).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int status = conn.getResponseCode();
            return status >= 200 && status < 300 ? readAll(conn.getInputStream()) : null;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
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
}

// Stand-in for KJFrame's org.kymjs.kjframe.bitmap.BitmapDownloader.
package org.kymjs.kjframe.bitmap;

import org.kymjs.kjframe.KJHttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/** Reads an image from a local path / file:// uri, or GETs it over HTTP (honouring "kjhttp.server"). */
public class BitmapDownloader implements I_ImageLoader {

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
            return file.isFile() ? KJHttp.readAll(new FileInputStream(file)) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] download(String uri) throws IOException {
        HttpURLConnection conn = KJHttp.open(uri, false);
        try {
            int status = conn.getResponseCode();
            return status >= 200 && status < 300 ? KJHttp.readAll(conn.getInputStream()) : null;
        } finally {
            conn.disconnect();
        }
    }
}

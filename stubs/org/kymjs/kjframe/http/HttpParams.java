// Stand-in for KJFrame's org.kymjs.kjframe.http.HttpParams.
package org.kymjs.kjframe.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Request parameters: text values (one per key) and files (a key may repeat). */
public class HttpParams {

    private final Map<String, String> urlParams;
    private final List<Map.Entry<String, File>> fileParams = new ArrayList<>();

    public HttpParams() {
        this(8);
    }

    public HttpParams(int capacity) {
        urlParams = new LinkedHashMap<>(Math.max(capacity, 1));
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        fileParams.add(new AbstractMap.SimpleImmutableEntry<>(key, file));
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public List<Map.Entry<String, File>> getFileParams() {
        return fileParams;
    }
}

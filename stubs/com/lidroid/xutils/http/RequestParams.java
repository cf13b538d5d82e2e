// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Body parameters, kept in the order added and sent form-encoded in UTF-8. */
public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] {name, value});
    }

    /** name=value pairs joined with '&', URL-encoded. */
    public String toFormString() {
        StringBuilder form = new StringBuilder();
        try {
            for (String[] pair : bodyParams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                        .append(pair[1] == null ? "" : URLEncoder.encode(pair[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }
}

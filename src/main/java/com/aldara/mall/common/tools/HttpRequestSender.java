/*
 * Uploads a request as a POST to a fixed picture servlet through KJHttp and turns the reply into a
 * typed response. sendRequest flattens the request bean into a map and skips serverUrl. It adds
 * File values, and the File items of a List, as file parts, and every other non-null value as a
 * string. A reply ending in "data":[]} is read as an error GeneralResponse. Any other reply is
 * taken as a bare image URL, wrapped as {"data":{"img_url":"..."}} and parsed into T. Every path
 * ends by giving the callback a T, or null when no T can be created.
 */
package com.aldara.mall.common.tools;

import android.util.Log;

import com.aldara.mall.bean.api.request.IMG_URLRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.BeanMapUtils;
import com.jalrator.lib.util.GsonUtils;
import com.jalrator.lib.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

public class HttpRequestSender<T extends GeneralResponse> {
    /**
     * Each sender builds its own KJHttp from the config set up in the constructor.
     */
    private final KJHttp http;

    private String tag = getClass().getName();

    public HttpRequestSender() {
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.allowAllHostNameVerifier= false;
        http = new KJHttp(config);
    }

    @SuppressWarnings("unchecked")
    public void sendRequest(IMG_URLRequest request, final ResponseCallback<T> callback, final Class<T> clazz) {
        Map<String, Object> params1 = BeanMapUtils.beanToMap(request, true);
        HttpParams params = new HttpParams(params1.size()-1);
        for (String key : params1.keySet()) {
            // serverUrl is left out of the form because the POST target is fixed below.
            if(!key.equals("serverUrl")) {
                Object obj = params1.get(key);
                if (null != obj) {
                    // A file that cannot be opened is logged and left out, but the upload still
                    // goes ahead without it.
                    if (obj instanceof File) {
                        try {
                            params.put(key, (File) obj);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    } else if (obj instanceof List) {
                        // Every File in a List is added under the same key; items that are not
                        // Files are ignored.
                        List files = (List)obj;
                        for (Object file: files) {
                            if(file instanceof  File){
                                try {
                                    params.put(key, (File) file);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Other non-null values are sent as their toString(); null values are
                        // skipped entirely.
                        params.put(key, obj.toString());
                        KJLoger.debug("https://pic.mall-service.example/picIntefaceServlet"+"key"+key+"  "+obj.toString());
                    }
                }
            }
        }

        http.post("https://pic.mall-service.example/picIntefaceServlet", params, new HttpCallBack() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Builds a fresh T and sets strMsg as its message when strMsg is not empty. If T
                // cannot be created, response stays null and the callback receives null.
                T response = null;
                try {
                    response = clazz.newInstance();
                    if(StringUtils.isNotEmpty(strMsg))
                        response.setMsg(strMsg);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                callback.onResponse(response);
            }

            @SuppressWarnings("unused")
            @Override
            public void onSuccess(int errorNo, String t) {
                super.onSuccess(errorNo, t);
                T result = null;
                T parsedResponse = null;

                try {
                    KJLoger.debug("Response: code:" + errorNo + " content2:" +  t.toString());
                    // For example, the body {"code":"E1","msg":"x","data":[]} ends with the marker
                    // and is parsed as a GeneralResponse. The body a/b.jpg becomes
                    // {"data":{"img_url":"a/b.jpg"}} and is parsed into clazz.
                    if (t.trim().endsWith("\"data\":[]}")) {
                        // The object is really a GeneralResponse, not a T; it is only read through
                        // getCode and getMsg in the fallback below.
                        parsedResponse = (T) GsonUtils.fromJsonObject(t.toString(), GeneralResponse.class);
                    } else {
                        KJLoger.debug( " content1:" +  t.toString());
                        String result1 = "{\"data\":{\"img_url\":\"";
                                // The body is inserted without escaping. A quote in it breaks the
                                // JSON, the parse error is caught, and result stays null.
                                result1+=t.toString()+"\"}}";
                        Log.i("==1===", result1);
                        result = GsonUtils.fromJsonObject(result1, clazz);
                    }
                } catch (Exception e) {
                    KJLoger.debugLog(tag, e.getMessage());
                }

                // Fallback: code "-2" and "数据解析异常", unless an error reply was parsed, whose code
                // and msg replace them. In the E1 example above, the callback gets code "E1" and
                // msg "x".
                if (result == null) {
                    try {
                        result = clazz.newInstance();
                        result.setCode("-2");
                        result.setMsg("数据解析异常");
                        if (parsedResponse != null) {
                            result.setCode(parsedResponse.getCode());
                            result.setMsg(parsedResponse.getMsg());
                        }
                    } catch (InstantiationException e) {
                        KJLoger.debugLog(tag, e.getMessage());
                    } catch (IllegalAccessException e) {
                        KJLoger.debugLog(tag, e.getMessage());
                    }
                }

                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }


}

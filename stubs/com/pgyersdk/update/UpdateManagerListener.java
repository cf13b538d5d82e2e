// Stand-in for pgyer's UpdateManagerListener.
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject root = new JSONObject(result);
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                data = root;
            }
            return new AppBean(data.optString("releaseNote"), data.optString("downloadURL"));
        } catch (JSONException e) {
            return new AppBean("", "");
        }
    }

    public static void startDownloadTask(Activity activity, String downloadUrl) {
        PgyUpdateManager.recordDownload(downloadUrl);
    }
}

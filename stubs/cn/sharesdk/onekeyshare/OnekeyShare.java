// Stand-in for ShareSDK's OnekeyShare.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    private static final List<OnekeyShare> shown = new ArrayList<OnekeyShare>();

    private String title;
    private String text;
    private String titleUrl;
    private String imageUrl;
    private String url;
    private boolean ssoDisabled;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        synchronized (OnekeyShare.class) {
            shown.add(this);
        }
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSsoDisabled() {
        return ssoDisabled;
    }

    public static synchronized List<OnekeyShare> getShown() {
        return new ArrayList<OnekeyShare>(shown);
    }

    public static synchronized void reset() {
        shown.clear();
    }
}

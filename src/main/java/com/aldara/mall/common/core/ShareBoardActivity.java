/*
 * Adds a Umeng share board to `CoreActivity`. `initWidget` builds a board with six platforms;
 * `setShareUrl` stores a link and opens the board. Tapping a platform parses that link's query
 * into a target URL, title, description and image, then shares a web page through the chosen
 * platform. Results are reported with toasts, activity results are forwarded to the share SDK, and
 * the SDK is released in `onDestroy`.
 */
package com.aldara.mall.common.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * 项目基础需要用到Share的Activity
 */
public abstract class ShareBoardActivity extends CoreActivity {
    private UMShareListener shareListener;
    private ShareAction shareAction;

    private String shareUrl;

    /**
     * 打开分享版
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        shareAction.open();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        shareListener = new ShareResultListener(this);
        shareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.ALIPAY).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Parsing happens at tap time, so the link given by the latest
                        // `setShareUrl` call is used.
                        HashMap<String, String> params = parseShareParams(shareUrl);
                        UMWeb web = new UMWeb(params.get("activeShareUrl"));
                        web.setTitle(params.get("title"));//标题
                        web.setDescription(params.get("describe"));//描述
                        web.setThumb(new UMImage(ShareBoardActivity.this, params.get("imgUrl")));
                        new ShareAction(ShareBoardActivity.this)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    }
                });
    }

    /**
     * Static and holding only a weak reference, so the share SDK keeping this listener does not
     * keep the activity alive.
     */
    private static class ShareResultListener implements UMShareListener {

        private WeakReference<ShareBoardActivity> activityRef;

        private ShareResultListener(ShareBoardActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // SMS and email get no success or failure toast; a cancel is toasted for every
            // platform.
            if (platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL) {
                Toast.makeText(activityRef.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL) {
                Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Splits the query after the first '?' at the first "&title". The part before it is a single
     * key=value pair cut at its first '=' and kept undecoded, so its value may contain '=' or '&'.
     * The rest is split on '&' and '='; pairs without exactly two parts are dropped, and values
     * are URL-decoded. Example: "p?imgUrl=a.png&title=Hi%2C&describe=d&activeShareUrl=u" gives
     * imgUrl=a.png, title="Hi,", describe=d, activeShareUrl=u. With no '?' the map is empty;
     * without "&title", `substring(0, -1)` throws.
     */
    private HashMap<String, String> parseShareParams(String shareUrl) {
        HashMap<String, String> params = new HashMap<>();
        if (shareUrl.contains("?")) {
            String beforeTitle;//如imgUrl=xxx&，拼接之前的不能用“，”
            String afterTitle;//如title=xxxx&describe=xxxx,其中title可以有，所以如果用，分割后面查找不到

            String str = shareUrl.substring(shareUrl.indexOf("?") + 1);
            Log.d("data", "===================" + URLDecoder.decode(str));
            int startIndex = str.indexOf("&title");
            beforeTitle = str.substring(0, startIndex);
            afterTitle = str.substring(str.indexOf("&title") + 1);
            params.put(beforeTitle.substring(0, beforeTitle.indexOf("=")),
                    beforeTitle.substring(beforeTitle.indexOf("=") + 1));
            String[] tags = afterTitle.split("&");
            for (int i = 0; i < tags.length; i++) {
                String[] keyAndValue = tags[i].split("=");
                if (keyAndValue.length == 2)
                    params.put(keyAndValue[0], URLDecoder.decode(keyAndValue[1]));
            }
        }
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KJLoger.d("resultCode-----------", resultCode + "");
        // Forwards the result so the share SDK can finish a share that returns from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the board on a configuration change.
        shareAction.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK resources tied to this activity.
        UMShareAPI.get(this).release();

    }
}

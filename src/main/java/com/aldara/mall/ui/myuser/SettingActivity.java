/*
 * Settings screen that shows the app version and the current cache size, clears caches, and opens
 * the version page or the user agreement. initData creates the WeChat API object, sets the version
 * label and computes the cache size. clearCache deletes the app, internal and external caches plus
 * three folders under external storage, then recalculates the size and confirms with a toast.
 */
package com.aldara.mall.ui.myuser;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.ui.user.WebViewActivity;
import com.aldara.mall.util.PopupView_Share;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalrator.lib.util.CacheCleaner;
import com.jalrator.lib.util.FileUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 设置页面
 */
public class SettingActivity extends CoreActivity {

    /**
     * Shows the formatted total from refreshCacheSize.
     */
    @BindView(id = R.id.tv_setting_cahe1)
    private TextView cacheText;//缓存大小
    /**
     * click = true sends taps to widgetClick, which clears the cache.
     */
    @BindView(id = R.id.rela_setting_cahe, click = true)
    private RelativeLayout cacheLayout;//缓存背景

    @BindView(id = R.id.rela_setting_user, click = true)
    private RelativeLayout userLayout;//用户须知

    @BindView(id = R.id.rela_setting_vis2, click = true)
    private RelativeLayout versionLayout;//版本背景


    @BindView(id = R.id.rela_setting_app, click = true)
    private RelativeLayout appLayout;
    @BindView(id = R.id.tv_setting_app)
    private TextView appText;
    @BindView(id = R.id.tv_setting_vis)
    private TextView versionText;//版本
    @BindView(id = R.id.im_setting_tag)
    private ImageView tagImage;

    @BindView(id = R.id.im_setting_code)
    private ImageView codeImage;


    private PopupView_Share sharePopup;

    private IWXAPI wxApi;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initData() {
        super.initData();
        // The app id string is passed to the factory as it stands.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Shows the version name with a "V" prefix.
        versionText.setText("V" + SystemTool.getAppVersionName(activity));
        refreshCacheSize();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rela_setting_cahe://清除缓存
                clearCache();
                break;
            case R.id.rela_setting_vis2://版本
                activity.showActivity(VersionActivity.class);
                break;

            case R.id.rela_setting_user://用户协议
                // The agreement is opened in WebViewActivity with a fixed URL and title passed
                // under the "url" and "title" keys.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.shop.example/app/UseAgreement.html");
                bundle.putString("title", "用户注册使用协议");
                activity.showActivity(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }



    /**
     * 清除缓存
     */
    private void clearCache() {
        CacheCleaner.clearAppCache(activity);
        CacheCleaner.clearInternalCache(activity);
        CacheCleaner.clearExternalCache(activity);
        // These paths are built from the external storage root, so each folder is deleted by its
        // full path.
        CacheCleaner.deleteFolder(Environment.getExternalStorageDirectory() + "/GalleryFinal/edittemp/");
        CacheCleaner.deleteFolder(Environment.getExternalStorageDirectory() + "/DCIM/GalleryFinal/");
        CacheCleaner.deleteFolder(Environment.getExternalStorageDirectory() + "/lezu/");
        // The size is read again after deleting, so the label shows what is left.
        refreshCacheSize();
        showToast("缓存清除成功！");
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        // The total counts only the app, internal and external caches, not the external folders
        // that clearCache deletes.
        long cacheSize = 0;
        cacheSize += CacheCleaner.getAppCacheSize(activity);
        cacheSize += CacheCleaner.getInternalCacheSize(activity);
        cacheSize += CacheCleaner.getExternalCacheSize(activity);
        cacheText.setText(FileUtils.formatFileSize(cacheSize));
    }
}

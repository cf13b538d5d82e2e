/*
 * Settings screen that shows the current cache size, clears caches on request, and logs the user
 * out after a confirm dialog. initData computes the size once, and clearCache computes it again
 * after wiping. The exit button is visible only when a session exists, and the statement row is
 * always hidden. Logout calls the account service. In its callback it signs off analytics, drops
 * the cached session and closes the screen.
 */
package com.aldara.mall.ui.more;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.ViewVisibility;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.gujia.WebActivity;
import com.jalrator.lib.util.CacheCleaner;
import com.jalrator.lib.util.FileUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

public class SettingActivity extends CoreActivity {
    @BindView(id = R.id.tv_setting_cache)
    TextView tv_setting_cache;
    @BindView(click = true, id = R.id.rela_setting_clear_cache)
    RelativeLayout rela_setting_clear_cache;
    @BindView(click = true, id = R.id.rela_Setting_statement)
    RelativeLayout rela_Setting_statement;
    @BindView(click = true, id = R.id.bt_setting_exit)
    Button bt_setting_exit;

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Clears the app, internal and external caches, then a folder under external storage. The
        // size is refreshed afterwards so that the label matches.
        CacheCleaner.clearAppCache(activity);
        CacheCleaner.clearInternalCache(activity);
        CacheCleaner.clearExternalCache(activity);
        String fileBasePath = Environment.getExternalStorageDirectory() + "/lezu/";
        CacheCleaner.clearDirectory(fileBasePath);
        refreshCacheSize();
        showToast("缓存清除成功！");
    }

    /**
     * 计算并刷新缓存大小
     */
    private void refreshCacheSize() {
        // Adds up the internal, external and app cache bytes and formats the total for display.
        long cacheSize = 0L;
        cacheSize += CacheCleaner.getInternalCacheSize(activity);
        cacheSize += CacheCleaner.getExternalCacheSize(activity);
        cacheSize += CacheCleaner.getAppCacheSize(activity);
        String size = FileUtils.formatFileSize(cacheSize);
        tv_setting_cache.setText(size);
    }

    /**
     * 退出登录
     */
    final void logout() {
        UserAccountService userApi = new UserAccountService();
        userApi.updateLogout(new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse result) {
                // Runs on whatever response arrives, success or not, so the local session is
                // cleared and the screen is closed either way.
                MobclickAgent.onProfileSignOff();
                SessionCache.clearLoginCache();
                finish();
            }
        });
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.settings);
    }

    @Override
    public void initData() {
        super.initData();
        refreshCacheSize();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.tvTitle.setText("");
        //判断是否已经登陆
        if (SessionCache.isLoggedIn()) {
            ViewVisibility.show(bt_setting_exit);
        } else {
            ViewVisibility.hide(bt_setting_exit);
        }
        // The statement row is hidden whatever the login state.
        ViewVisibility.hide(rela_Setting_statement);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rela_setting_clear_cache:
                clearCache();
                break;
            case R.id.rela_Setting_statement:
                Bundle statement = new Bundle();
                statement.putString("default-data", "http://api.shop.example/Findothers/Statement");
                activity.showActivity(WebActivity.class, statement);
                break;
            case R.id.bt_setting_exit:
                // The same listener receives both dialog buttons. Only btn_ok logs out, and any
                // other button does nothing here.
                MyDialogTool.showChooseDialog(activity, "", "您确定退出登录?", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        int id = arg0.getId();
                        if (id == R.id.btn_ok) {
                            logout();
                        }
                    }
                });
                break;
        }
    }
}

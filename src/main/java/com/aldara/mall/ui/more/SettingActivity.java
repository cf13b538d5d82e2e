package com.aldara.mall.ui.more;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AccountStore;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.AlertHelper;
import com.aldara.mall.common.tools.UserSession;
import com.aldara.mall.common.tools.ViewVisibility;
import com.aldara.mall.common.tools.ResultCallback;
import com.aldara.mall.common.tools.api.UserApi;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.gujia.WebActivity;
import com.jalrator.lib.util.CacheManager;
import com.jalrator.lib.util.FormatUtil;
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
        CacheManager.clearAppCache(activity);
        CacheManager.clearFileCache(activity);
        CacheManager.clearImageCache(activity);
        String fileBasePath = Environment.getExternalStorageDirectory() + "";
        CacheManager.clearDirectory(fileBasePath);
        refreshCacheSize();
        showSuccessToast("缓存清除成功！");
    }

    /**
     * 计算并刷新缓存大小
     */
    private void refreshCacheSize() {
        long cacheSize = 0L;
        cacheSize += CacheManager.getFileCacheSize(activity);
        cacheSize += CacheManager.getImageCacheSize(activity);
        cacheSize += CacheManager.getACacheSize(activity);
        cacheSize += CacheManager.getBinCacheSize(activity);
        String size = FormatUtil.formatSize(cacheSize);
        tv_setting_cache.setText(size);
    }

    /**
     * 退出登录
     */
    final void logout() {
        UserApi userApi = new UserApi();
        userApi.updateLogout(new ResultCallback<GeneralResponse>() {
            @Override
            public void onResult(GeneralResponse result) {
                AccountStore.signOut();
                UserSession.clearUser();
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
        titleBar.titleText.setText("");
        //判断是否已经登陆
        if (UserSession.isLoggedIn()) {
            ViewVisibility.show(bt_setting_exit);
        } else {
            ViewVisibility.hide(bt_setting_exit);
        }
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
                activity.openActivityWithData(WebActivity.class, "http://api.shop.example/Findothers/Statement");
                break;
            case R.id.bt_setting_exit:
                AlertHelper.showConfirm(activity, "", "您确定退出登录?", new View.OnClickListener() {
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

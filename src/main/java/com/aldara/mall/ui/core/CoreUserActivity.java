/*
 * Base for screens that need a logged-in user. While SessionCache reports no login, onResume opens
 * LoginActivity under REQUEST_CODE, and onActivityResult then loads user data on RESULT_OK or
 * closes the screen otherwise. When the user is already logged in, initWidget calls loadUserData
 * directly, so subclasses implement that one hook and get it after login either way.
 */
package com.aldara.mall.ui.core;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.aldara.mall.common.core.ActivityEmpty;
import com.aldara.mall.common.core.CustomTitleBar;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.user.LoginActivity;
import com.jalrator.lib.core.custom.CustomUserActivity;

public abstract class CoreUserActivity extends CustomUserActivity {

    /**
     * Tags the login request so onActivityResult can tell it apart from other results.
     */
    static final int REQUEST_CODE = 9999;

    public ApiRequestHelper remote;
    public CustomTitleBar titleBar;
    public ActivityEmpty activityEmpty;

    @Override
    public void initData() {
        super.initData();
        remote = new ApiRequestHelper();
    }


    @Override
    public void initWidget() {
        super.initWidget();
        if (SessionCache.isLoggedIn()) {
            // loadUserData runs here before titleBar and activityEmpty are created, so an
            // implementation must not use them during this call.
            loadUserData();
        }
        titleBar = new CustomTitleBar(this);
        activityEmpty = new ActivityEmpty(this);
        // 两处标题控件都显示页面标题
        if (titleBar.tvTitle != null) {
            titleBar.tvTitle.setText(getTitle());
        }
        if (titleBar.tv_title_right != null) {
            titleBar.tv_title_right.setText(getTitle());
        }

    }

    /**
     * 加载用户的基础数据
     */
    protected abstract void loadUserData();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                loadUserData();
            } else {
                // Any result other than RESULT_OK, such as backing out of login, closes this
                // screen; isFinishing then keeps onResume from opening login again.
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        // Login is started before super.onResume, so it happens every time the screen resumes
        // while logged out, not only on first creation, unless a cancelled login closes it.
        if (!SessionCache.isLoggedIn() && !isFinishing()) {
            showActivityForResult(LoginActivity.class, new Bundle(), REQUEST_CODE);
        }
        super.onResume();
        JPushInterface.onResume(this);
    }
}

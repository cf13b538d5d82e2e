/*
 * Base activity for screens that need a signed-in user. On each resume without a session it opens
 * the login screen for a result; a successful login calls `onUserReady`, and any other result
 * closes this screen. When a session already exists at `initWidget`, `onUserReady` is called right
 * there, so subclasses must allow it to run again after a later re-login.
 */
package com.aldara.mall.common.core;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.aldara.mall.common.tools.ApiRequestHelper;
import com.jalrator.lib.core.custom.CustomActivity;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 需要登录的Activity基础类
 */
public abstract class CoreUserActivity extends CustomActivity {
    public ApiRequestHelper remote;
    public CustomTitleBar titleBar;

    public ActivityEmpty activityEmpty;

    /**
     * Matched in `onActivityResult` to recognise the login result.
     */
    static final int REQUEST_CODE_LOGIN = 9999;

    @Override
    protected void onResume() {
        // The login check runs on every resume, so returning to this screen after logout opens
        // login again; a screen that a cancelled login is closing does not.
        if (!SessionCache.isLoggedIn() && !isFinishing()) {
            Bundle bundle = new Bundle();
            showActivityForResult(LoginActivity.class, bundle, REQUEST_CODE_LOGIN);
        }

        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_CODE_LOGIN == requestCode) {
            if (resultCode == RESULT_OK) {
                onUserReady();
            } else {
               // Any result other than `RESULT_OK`, including backing out of login, closes this
               // screen, and `isFinishing()` then stops `onResume` from opening login again.
               finish();
            }
        }
    }

    /**
     * 用户已经准备好
     */
    protected abstract void onUserReady();

    @Override
    public void initWidget() {
        super.initWidget();

        titleBar = new CustomTitleBar(this);
        activityEmpty = new ActivityEmpty(this);
        if (titleBar.tvTitle != null) {
            titleBar.tvTitle.setText(getTitle());
        }
        if (titleBar.tv_title_right != null) {
            titleBar.tv_title_right.setText(getTitle());
        }

        if (SessionCache.isLoggedIn()) {
            onUserReady();
        }
    }

    @Override
    public void initData() {
        super.initData();

        remote = new ApiRequestHelper<>();
    }
}

/*
 * Common base for screens that need no login. initData creates the ApiRequestHelper that
 * subclasses use as remote, and initWidget builds the title bar and empty-state helpers and sets
 * the title text. onPause and onResume report each transition to MobclickAgent and JPushInterface.
 * Subclasses that override initData or initWidget must call super, as UpdataAddressActivity does,
 * or these fields stay null.
 */
package com.aldara.mall.ui.core;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.aldara.mall.common.core.ActivityEmpty;
import com.aldara.mall.common.core.CustomTitleBar;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.jalrator.lib.core.custom.CustomActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class CoreActivity extends CustomActivity {

    /**
     * Shared request helper; it is null until initData runs.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The analytics and push pause calls mirror those in onResume, so each visible period is
        // opened and closed for both.
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
}

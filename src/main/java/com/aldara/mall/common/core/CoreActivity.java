/*
 * Base activity that builds the title bar and empty-state helper in `initWidget`, creates the
 * request helper in `initData`, and reports resume and pause to Umeng analytics and JPush.
 */
package com.aldara.mall.common.core;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.aldara.mall.common.tools.ApiRequestHelper;
import com.jalrator.lib.core.custom.CustomActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class CoreActivity extends CustomActivity {

    public ApiRequestHelper remote;
    public CustomTitleBar titleBar;

    public ActivityEmpty activityEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Both helpers bind views from the window, so they are created after `super.initWidget()`;
        // both title views show the activity title.
        titleBar = new CustomTitleBar(this);
        activityEmpty = new ActivityEmpty(this);
        if (titleBar.tvTitle != null) {
            titleBar.tvTitle.setText(getTitle());
        }
        if (titleBar.tv_title_right != null) {
            titleBar.tv_title_right.setText(getTitle());
        }
    }

    @Override
    public void initData() {
        super.initData();

        // `remote` stays null until `initData` has run.
        remote = new ApiRequestHelper<>();
    }

    @Override
    protected void onResume() {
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
}

package com.aldara.mall.ui.core;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.aldara.mall.common.tools.ApiClient;
import com.jalrator.lib.core.custom.CustomActivity;

/**
 * This is the base for screens that do not require a login. It creates the API client and the
 * shared title and empty views.
 */
public abstract class CoreActivity extends CustomActivity {

    public ApiClient remote;
    public TitleBar titleBar;
    public EmptyView activityEmpty;

    @Override
    public void initData() {
        super.initData();
        // remote is created in initData. Subclasses that call remote must reach it only after
        // initData has run.
        remote = new ApiClient();
    }


    @Override
    public void initWidget() {
        super.initWidget();
        titleBar = new TitleBar(this);
        activityEmpty = new EmptyView(this);
        // 两处标题控件都显示页面标题
        if (titleBar.titleView != null) {
            titleBar.titleView.setText(getTitle());
        }
        if (titleBar.centerTitleView != null) {
            titleBar.centerTitleView.setText(getTitle());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.b.a(this);
        // JPush pause and resume calls are paired with the activity lifecycle. Each screen must
        // call both, or it goes uncounted.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b.b(this);
        JPushInterface.onResume(this);
    }
}

package com.jalrator.lib.core.custom;

/**
 * 需要登录的界面的基类；登录检查由子类完成
 */
public abstract class CustomUserActivity extends CustomActivity {
}

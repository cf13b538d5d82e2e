/*
 * Runs process-wide setup once, before any activity starts: it switches off KJLoger debug logging,
 * initialises JPush with its debug mode following KJLoger.IS_DEBUG, and initialises ShareSDK.
 */
package com.aldara.mall.ui.core;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.jalrator.lib.core.custom.CustomApplication;

import org.kymjs.kjframe.utils.KJLoger;

public class CoreApplication extends CustomApplication {

    public static int launchCount = 0;

    public static boolean isPushEnabled = false;

    public static boolean isInitialized = false;


    @Override
    public void onCreate() {
        super.onCreate();

        //关闭调试日志
        KJLoger.openDebutLog(false);

        //极光推送
        JPushInterface.setDebugMode(KJLoger.IS_DEBUG); // 日志开关与KJLoger一致
        // Initialising here means the JPushInterface onResume and onPause calls in the base
        // activities always come after init.
        JPushInterface.init(this);

        //ShareSDK注册
        ShareSDK.initSDK(this);
    }
}

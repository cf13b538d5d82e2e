/*
 * Application that holds process-wide static state (screen size, preferences, page flags, channel,
 * version) and sets up the third-party SDKs. The constructor registers the share platform keys
 * before anything else runs; `onCreate` then counts started activities, measures the screen,
 * starts JPush, opens the preferences, empties the image folder, and starts Umeng with the channel
 * from the manifest. Static fields such as `preferences` and `editor` are null until `onCreate`
 * has run.
 */
package com.aldara.mall.common.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.JsonUtil;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.jalrator.lib.core.custom.CustomApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class CoreApplication extends CustomApplication {
    /**
     * Location starts at 0 until something assigns it.
     */
    public static double userLat=0;
    public static double userLon=0;
    //根据720，1280做的屏幕适配
    public static int ScreenW = 1280;
    public static int ScreenH = 720;
    /**
     * Scales a height designed for a 1280-pixel-tall screen, multiplying before dividing so
     * integer division loses less: with ScreenH = 1920, getViewH(100) = 1920*100/1280 = 150.
     */
    public static int getViewH(int value)
    {
        return ScreenH*value/1280;
    }
    /**
     * Scales a width designed for a 720-pixel-wide screen: with ScreenW = 1080, getViewW(72) =
     * 1080*72/720 = 108; the result truncates toward zero.
     */
    public static int getViewW(int value)
    {
        return ScreenW*value/720;
    }

    /**
     * Runs when the application object is constructed, so the share keys are registered before
     * `onCreate` and before any share screen opens.
     */
    public CoreApplication() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com");
        PlatformConfig.setYixin("YOUR_YIXIN_APP_KEY");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");
        PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");
        PlatformConfig.setLaiwang("YOUR_LAIWANG_APP_ID", "YOUR_LAIWANG_APP_SECRET");
        PlatformConfig.setPinterest("YOUR_PINTEREST_APP_ID");
        PlatformConfig.setKakao("YOUR_KAKAO_APP_KEY");
        PlatformConfig.setDing("YOUR_DING_APP_KEY");
        PlatformConfig.setVKontakte("YOUR_VK_APP_ID", "YOUR_VK_APP_SECRET");
        PlatformConfig.setDropbox("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KJLoger.openDebutLog(false);
        JsonUtil.openLog(false);
        UMConfigure.setLogEnabled(true);
        // StateCount counts the started screens: Global.appIsVisiable() reads it (push popup or notification).
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity a) { StateCount++; }
            public void onActivityStopped(Activity a) { StateCount--; }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        // Overwrites the 1280/720 defaults, so `getViewH` and `getViewW` use real sizes only after
        // this line.
        ScreenH= DensityUtils.getScreenH(this);
        ScreenW= DensityUtils.getScreenW(this);
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);            // 初始化 JPush
        //获取配置文件
        preferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
        editor = preferences.edit();
        class_map = new HashMap<String, String>();
        // Every launch deletes this folder and its contents, then creates it again empty.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/lezu/img");


        deleteFile(file);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The notification setting is chosen once, from whether the app is in the background when
        // the process starts.
        if (SystemTool.isBackground(this)) {
            Unicorn.toggleNotification(true);
        } else {
            Unicorn.toggleNotification(false);
        }

        // A missing manifest entry falls back to "default", so Umeng is never started with a null
        // channel.
        UMENG_CHANNEL=SystemTool.getMetaData(this,"UMENG_CHANNEL");
        if(UMENG_CHANNEL==null)UMENG_CHANNEL="default";
        Log.i("UMENG_CHANNEL==",UMENG_CHANNEL);
        UMConfigure.init(this, SystemTool.getMetaData(this,"UMENG_APPKEY"), UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        // A missing version name falls back to "0".
        clientVersion=SystemTool.getAppVersionName(this);
        if(clientVersion==null)clientVersion="0";
        Log.i("clientVersion==",clientVersion);
    }


    /**
     * Recreated empty on each `onCreate`.
     */
    public static Map<String, String> class_map;

    //配置文件
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    //获取优惠券了没有
    public static boolean isFragGetQuan = false;
    public static boolean isFragGood = false;
    /** The store-list tab is the one shown; its lists load when they become visible. */
    public static boolean isFragZu = false;
    public static boolean CanUse = false;

    //是否第一次
    public static boolean isFragQuan = false;

    private String preferencesName = "lzdate";

    /**
     * Holds "-1" until it is assigned.
     */
    public static String JPush = "-1";

    /**
     * 0:未登录；1：QQ;2:微信
     */
    public static int thirdLoginType = 0;
    public static boolean thirdLogin = false;

    public static int REQUECT_CODE_USERINFO = 4;

    /**
     * umeng中的channel
     */
    public static String UMENG_CHANNEL=null;

    /**
     * 客户端版本号
     */
    public static String clientVersion=null;

   public static int StateCount=0;

    public static String Goodsurl;

    public static String userAddress;

    /**
     * 删除img下面所有文件
     *
     */
    public void deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; files != null && i < files.length; i++) { // 遍历目录下所有的文件
                    this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            file.delete(); // 删除文件夹
        } else {
            file.mkdirs();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(3);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        onTerminate();
    }

    /**
     * Builds the Unicorn options so that tapping its notification opens `MainActivity`.
     */
    private YSFOptions createYsfOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();
        options.logSwitch = true; // 开启log开关，正式发布时应去掉
        //设置固定入口
        options.statusBarNotificationConfig.notificationEntrance = MainActivity.class;
        return options;
    }
}

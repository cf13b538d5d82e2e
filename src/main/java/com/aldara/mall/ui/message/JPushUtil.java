package com.aldara.mall.ui.message;

import android.content.Context;

import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.regex.Pattern;

/**
 * 极光推送用到的工具：网络是否连通、别名与标签是否合法、通知栏样式
 */
public class JPushUtil {
    /** 极光推送规定的别名/标签格式：汉字、字母、数字、下划线和减号 */
    private static final Pattern TAG_ALIAS_PATTERN = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");

    public static boolean isConnected(Context context) {
        return GeneralResponse.isNetworkAvailable(context);
    }

    public static boolean isValidTagAndAlias(String s) {
        return TAG_ALIAS_PATTERN.matcher(s).matches();
    }

    /**
     * 推送通知的样式由通知渠道决定：声音、振动、呼吸灯和桌面角标
     */
    public static void setNotificationStyle(Context context) {
        NotificationHelper.createChannel(context);
    }
}

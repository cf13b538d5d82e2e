package com.aldara.mall.ui.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 推送消息的通知栏：发出带未读数角标的通知，点击后取消
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "push_message";
    private static final String CHANNEL_NAME = "消息通知";

    /** Android 8.0 起通知必须属于一个渠道；重复创建同一渠道不会改动用户的设置 */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        getManager(context).createNotificationChannel(channel);
    }

    public static void showBadgeNotification(Context context, Notification notification, int id, int badgeCount) {
        createChannel(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification.getChannelId() == null) {
            notification = Notification.Builder.recoverBuilder(context, notification)
                    .setChannelId(CHANNEL_ID)
                    .build();
        }
        notification.number = badgeCount;
        getManager(context).notify(id, notification);
    }

    public static void clearNotification(Context context, Notification notification, int id) {
        getManager(context).cancel(id);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

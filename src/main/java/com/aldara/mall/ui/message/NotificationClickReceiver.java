/*
 * Handles clicks on pushed notifications and on dialog taps. It takes the NotifyBean from the
 * intent, resets the unread counter, cancels the notification by its stored id, and then opens a
 * screen chosen by the bean's type. ARTICLE builds a message-page URL from the session token and
 * article id, ACTIVITY_H5 opens the bean's to URL, COUPONS_LIST opens the coupon list, and
 * HOMEPAGE or any other type opens MainActivity on fragment 00.
 */
package com.aldara.mall.ui.message;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.aldara.mall.bean.api.entity.NotifyBean;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.myuser.CouponsActivity;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.aldara.mall.ui.sesame.HDWebActivity;

public class NotificationClickReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("点击通知：","打开通知");
        // The bean is read under the NotifyBean key, which both MyReceiver paths, notification and
        // dialog, put there.
        NotifyBean notifyBean = (NotifyBean) intent.getSerializableExtra("NotifyBean");
        int notify_id = notifyBean.getNotify_id();
        Log.d("点击通知id：", notify_id + "");
        // Opening any one notification resets the badge count to zero for all of them.
        MyReceiver.notReadNum = 0;
        NotificationHelper.clearNotification(context, new Notification(), notify_id);
        routeNotification(context,notifyBean);
    }
    private void routeNotification(Context context, NotifyBean notifyBean) {
        String type = notifyBean.getType();
        String title = notifyBean.getTitle();
        // A null type is mapped to an empty string so the switch reaches the default branch
        // instead of throwing.
        switch (type == null ? "" : type) {
            case "ARTICLE":
                String article_id = notifyBean.getArticle_id();
                String url = "https://www.mall.example/app/alipay3.0/Message.html?pageHtml=app&token=" + SessionCache.getToken() + "&id=" + notifyBean.getArticle_id();
                Intent intent = new Intent();
                // The web screen is chosen by whether the URL contains details.html:
                // GoodWebActivity when it does, HDWebActivity otherwise. ACTIVITY_H5 applies the
                // same rule.
                if (url.contains("details.html")){
                    intent.setClass(context,GoodWebActivity.class);
                } else {
                    intent.setClass(context,HDWebActivity.class);
                }
                intent.putExtra("url",url);
                intent.putExtra("title",title);
                intent.putExtra("from","receiver");
                intent.putExtra("article_id",article_id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "ACTIVITY_H5":
                String to = notifyBean.getTo();
                Intent activity_h5_intent = new Intent();
                if (to.contains("details.html")){
                    activity_h5_intent.setClass(context,GoodWebActivity.class);
                } else {
                    activity_h5_intent.setClass(context,HDWebActivity.class);
                }
                activity_h5_intent.putExtra("url",to);
                activity_h5_intent.putExtra("title",title);
                activity_h5_intent.putExtra("from","receiver");
                activity_h5_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activity_h5_intent);
                break;
            case "COUPONS_LIST":
                Intent intent2 = new Intent(context, CouponsActivity.class);
                intent2.putExtra("from","receiver");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
                break;
            case "HOMEPAGE":
                Intent intent3 = new Intent(context, MainActivity.class);
                intent3.putExtra("fragment_id","00");
                // HOMEPAGE and every unrecognised type take the same path, setting
                // CoreApplication.JPush to 0 before starting MainActivity.
                CoreApplication.JPush="0";
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent3);
                break;
            default:
                Intent intent4 = new Intent(context, MainActivity.class);
                intent4.putExtra("fragment_id","00");
                CoreApplication.JPush="0";
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent4);
                break;
        }
    }
}

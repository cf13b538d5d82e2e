/*
 * Receives JPush broadcasts and acts on each by its action: registration and notification events
 * are logged, opened notifications are reported back to JPush, and pushed messages are either
 * shown or handled as control messages. A message with a non-empty title is parsed into a
 * NotifyBean. It is shown as an in-app dialog when Global reports the app visible, or else built
 * on a background thread into a custom notification whose click goes to NotificationClickReceiver.
 * A message without a title whose extras JSON has type REMOVE_TOKEN clears the login cache, resets
 * the alias and tags through the handler, and restarts MainActivity. The context and activity
 * manager are stored on each onReceive and read later by the callbacks and handler.
 */
package com.aldara.mall.ui.message;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.NotifyBean;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.Global;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JPush";
    /**
     * Overwritten at the start of every onReceive; the tag and alias callbacks and the handler
     * read it later, so they use the context of the most recent broadcast.
     */
    private Context mContext;
    /**
     * The what codes for the handler: ALIAS_MSG_WHAT sets the alias and TAGS_MSG_WHAT resets the
     * tags; the callbacks reuse them to post a retry after code 6002.
     */
    private static final int ALIAS_MSG_WHAT = 1001;
    private static final int TAGS_MSG_WHAT = 1002;
    /**
     * Counts custom notifications posted while the app was not visible and is passed as the badge
     * number. Being static, it is shared by every receiver instance in the process;
     * NotificationClickReceiver sets it back to zero when a notification is opened.
     */
    public static int notReadNum = 0;


    /**
     * Set on each onReceive and read only by isAppInForeground.
     */
    private ActivityManager activityManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        mContext = context;
        activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // formatExtras runs for every action, before dispatch, so the extras JSON keys are always
        // logged.
        KJLoger.debug("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            KJLoger.debug("[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            // A non-empty title marks a message meant for display; a null or empty title routes it
            // to handleCustomMessage as a control message.
            if(title != null && ! title.equals("")){
                showNotification(context,bundle);
            } else{
                handleCustomMessage(context,bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            KJLoger.debug("[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            KJLoger.debug("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            KJLoger.debug("[MyReceiver] 用户点击打开了通知");
            // The message id from the extras is reported so JPush records the notification as
            // opened.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            KJLoger.debug("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(!JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            KJLoger.debug("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * 此处对通知进行修改的
     */
    private void showNotification(final Context context, final Bundle bundle){
        // When the app is visible the dialog is built on the calling thread; otherwise building
        // moves to a new thread because return32BitMap performs a blocking network download.
        if (Global.appIsVisiable()){
            showPopupDialog(context,bundle);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run () {
                    NotifyBean notifyBean = parseNotifyBean(bundle);
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.customer_notitfication_layout);
                    remoteViews.setImageViewResource(R.id.icon, R.mipmap.aldara_logo);
                    remoteViews.setTextViewText(R.id.title, notifyBean.getTitle());
                    KJLoger.debug("通知内容：" + notifyBean.getContent());
                    remoteViews.setTextViewText(R.id.text, notifyBean.getContent());
                    // A null or empty image URL skips the download and leaves the img view unset.
                    if (notifyBean.getImage() != null && !notifyBean.getImage().equals("")) {
                        remoteViews.setImageViewBitmap(R.id.img, return32BitMap(notifyBean.getImage()));
                    }

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                    Date date = new Date();
                    // Seconds since the epoch serve as both the notification id and the
                    // PendingIntent request code, giving each notification its own click intent.
                    // Two posted within the same second share an id, so the later one replaces the
                    // earlier.
                    int notify_id = (int) (date.getTime() / 1000);
                    // The id is stored in the bean so NotificationClickReceiver can cancel this
                    // exact notification when it is clicked.
                    notifyBean.setNotify_id(notify_id);
                    Intent intent = new Intent(context, NotificationClickReceiver.class);
                    intent.putExtra("NotifyBean", notifyBean);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notify_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setSmallIcon(R.mipmap.aldara_logo)
                            .setContent(remoteViews)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true);
                    Notification notification = mBuilder.build();
                    // Incremented before posting so the badge shows the new total; for example,
                    // the third unread message posts with badge 3.
                    notReadNum += 1;
                    // 需要显示到通知栏
                    NotificationHelper.showBadgeNotification(context, notification, notify_id, notReadNum);
                }
            }).start();
        }
    }


    /**
     * Reads the type field from the extras JSON. Extras that fail to parse are logged and ignored,
     * and any type other than REMOVE_TOKEN does nothing.
     */
    private void handleCustomMessage(Context context,Bundle bundle){
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String type;
        try {
            // optString returns an empty string for a missing key, so the switch below never
            // receives null.
            type = new JSONObject(extras).optString("type");
        } catch (Exception e) {
            Log.w(LOG_TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
        switch (type) {
            case "REMOVE_TOKEN":
                SessionCache.clearLoginCache();
                Log.w(LOG_TAG, "1");
                // Both calls only post to the handler, which then calls setAliasAndTags. The tag
                // branch ignores the message object and always sends an empty set.
                setAlias("");
                clearTags("");
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because the activity is started from a receiver context, not
                // from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a custom dialog from layout_notify_spiner with two alternative layouts. When
     * banner_url is set, an image banner is pinned to the top; otherwise a text body is centered.
     * Tapping either layout sends the same NotifyBean to NotificationClickReceiver, exactly as a
     * notification click would, and then dismisses the dialog. The cancel button only dismisses
     * it.
     */
    private void showPopupDialog(final Context context, final Bundle bundle) {
        final NotifyBean notifyBean = parseNotifyBean(bundle);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle).create();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notify_spiner,null);
        RelativeLayout rl_msg_img_type= (RelativeLayout)view.findViewById(R.id.rl_msg_txt_type);
        RelativeLayout rl_txt_type= (RelativeLayout)view.findViewById(R.id.rl_txt_type);

        ImageView iv_noty_img_title= (ImageView)view.findViewById(R.id.iv_noty_img_title);
        TextView tv_messageitem_content= (TextView)view.findViewById(R.id.tv_messageitem_content);
        Button bt_cancel = (Button)view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        rl_msg_img_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notificationClickReceiver = new Intent(context,NotificationClickReceiver.class);
                notificationClickReceiver.putExtra("NotifyBean", notifyBean);
                context.sendBroadcast(notificationClickReceiver);
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        rl_txt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notificationClickReceiver = new Intent(context,NotificationClickReceiver.class);
                notificationClickReceiver.putExtra("NotifyBean", notifyBean);
                context.sendBroadcast(notificationClickReceiver);
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        if (notifyBean.getBanner_url() != null && !notifyBean.getBanner_url().equals("")) {
            rl_msg_img_type.setVisibility(View.VISIBLE);
            rl_txt_type.setVisibility(View.GONE);
            window.setGravity(Gravity.TOP);
            ImageUtils.loadImage(context,iv_noty_img_title,notifyBean.getBanner_url());
        } else {
            rl_msg_img_type.setVisibility(View.GONE);
            rl_txt_type.setVisibility(View.VISIBLE);
            // The text body uses the raw message extra, the same string parseNotifyBean stores as
            // content.
            tv_messageitem_content.setText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
            window.setGravity(Gravity.CENTER);
        }
        // The receiver's context is not an activity, so the window is given the TYPE_TOAST type
        // before show() rather than the default application window type.
        window.setType(WindowManager.LayoutParams.TYPE_TOAST);
        dialog.show();
        // setContentView is called after show(), so the custom view replaces the content the
        // dialog installs while it is being shown.
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zero offsets keep the window flush against the edge chosen by the gravity set above.
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        // On API 21 and above the layout extends under a transparent status bar; older versions
        // use the translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 转化成 NotifyBean
     */
    private NotifyBean parseNotifyBean(Bundle bundle){
        // Gson maps the extras JSON onto NotifyBean fields. Empty or null extras are replaced with
        // {}, so an all-default bean is returned instead of null. Content and title are then
        // overwritten from the message and title extras.
        String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Gson gson = new Gson();
        NotifyBean notifyBean = gson.fromJson(TextUtils.isEmpty(message) ? "{}" : message,NotifyBean.class);
        KJLoger.debug(notifyBean.toString());
        notifyBean.setContent(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        notifyBean.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
        return notifyBean;
    }

    /**
     * Downloads an image and shrinks it until its PNG encoding is at most 32 KB. The first pass
     * scales both sides by sqrt(32768 / initial PNG size), because byte size follows pixel area;
     * for example, a 131072-byte PNG gives scale 0.5, or a quarter of the pixels. Returns null if
     * the stream does not decode or an IOException occurs.
     */
    public Bitmap return32BitMap(String imageUrl) {
        URL url;
        Bitmap bitmap = null;
        try {
            url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection)
                    url.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();
            Bitmap original = BitmapFactory.decodeStream(is);
            is.close();// 关闭流
            if (original == null) {
                return null;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            original.compress(Bitmap.CompressFormat.PNG, 85, baos);
            float scale = (float) Math.sqrt((32 * 1024f) / baos.toByteArray().length);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                    original.getHeight(), matrix, true);
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, baos);
            while (baos.toByteArray().length > 32 * 1024) {
                System.out.println(baos.toByteArray().length);
                // Each loop pass multiplies width and height by 0.9, keeping about 81% of the
                // pixels, and re-encodes until the PNG fits.
                matrix.setScale(0.90f, 0.90f);// 每次按0.9倍缩小
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, baos);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
    //	===========================设置Alias和Tag=============================
    /**设置Tag*/
    private final TagAliasCallback tagsCallback = new TagAliasCallback() {

        // Result of a tag reset: code 0 is logged, and code 6002 with a live connection re-posts
        // TAGS_MSG_WHAT after 60000 ms. Any other code is dropped without a retry.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.w(LOG_TAG, "6");
                    break;

                case 6002:
                    if (JPushUtil.isConnected(mContext)){

                        Log.w(LOG_TAG, "5");
                        handler.sendMessageDelayed(handler.obtainMessage(TAGS_MSG_WHAT, tags), 1000 * 60);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**设置别名*/
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        // Result of an alias update: on code 6002 with a live connection, the same alias is posted
        // again after 60000 ms, so retries repeat for as long as that code keeps returning.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.w(LOG_TAG, "7");
                    break;
                case 6002:
                    if (JPushUtil.isConnected(mContext)) {
                        Log.w(LOG_TAG, "4");
                        handler.sendMessageDelayed(handler.obtainMessage(ALIAS_MSG_WHAT, alias), 1000 * 60);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * receiver. Each message calls setAliasAndTags, passing null for the field the message does
     * not set.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALIAS_MSG_WHAT:
                    Log.w(LOG_TAG, "8");
                    JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, aliasCallback);
                    break;

                case TAGS_MSG_WHAT:
                    Log.w(LOG_TAG, "9");
                    // The tag branch always sends a fresh empty set, whatever object the message
                    // carries.
                    JPushInterface.setAliasAndTags(mContext, null, (Set<String>) new HashSet<String>(), tagsCallback);
                    break;
            }
        }
    };
    //===========================设置Alias和Tag end=============================

    /**
     * 清除Tag
     */
    private void clearTags(String alias) {
        Log.w(LOG_TAG, "2");
        handler.sendMessage(handler.obtainMessage(TAGS_MSG_WHAT, alias));
    }

    /**
     * Posts immediately; aliasCallback re-posts the same alias on code 6002.
     */
    private void setAlias(String alias) {
        Log.w(LOG_TAG, "3");
        handler.sendMessage(handler.obtainMessage(ALIAS_MSG_WHAT, alias));
    }


    //判断APP程序是否在运行
    private boolean isAppInForeground() {
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
            if (taskInfo.topActivity.getPackageName().equals("com.aldara.mall") || taskInfo.baseActivity.getPackageName().equals("com.aldara.mall")) {
                Log.i(LOG_TAG, taskInfo.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + taskInfo.baseActivity.getPackageName());
                return true;
            }
        }
        return false;
    }



}

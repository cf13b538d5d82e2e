/*
 * Shows the account screen for a logged-in user and routes row taps to the password, about-us and
 * real-name screens. Once the user is ready, it fills the phone number, the Alipay binding state
 * and the app version from the session cache and the package manager. Logout asks for
 * confirmation, sends a logout request, then clears the local session, signs the user off in
 * analytics, resets the push alias and tags, and returns to the main screen. Push updates go
 * through a handler, so a call that reports code 6002 can be re-posted a minute later while the
 * network is connected.
 */
package com.aldara.mall.ui.myuser;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.LogoutRequest;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.message.JPushUtil;
import com.aldara.mall.ui.user.ChangeForCodeActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.HashSet;
import java.util.Set;

import org.kymjs.kjframe.ui.BindView;

/**
 * 个人资料
 */
public class MyAccountActivity extends CoreUserActivity {
    @BindView(id = R.id.rela_help_password, click = true)
    private RelativeLayout passwordLayout;
    @BindView(id = R.id.rela_help_aboutus, click = true)
    private RelativeLayout aboutUsLayout;
    @BindView(id = R.id.bt_account_loginout, click = true)
    private Button logoutButton;
    @BindView(id = R.id.userphone_txt)
    private TextView userPhoneText;
    @BindView(id = R.id.rl_realname_authentication, click = true)
    private RelativeLayout realNameLayout;
    @BindView(id = R.id.rl_alipay_binding, click = true)
    private RelativeLayout alipayLayout;
    @BindView(id = R.id.tv_is_authentica)
    private TextView authenticaText;
    @BindView(id = R.id.tv_is_bind)
    private TextView bindText;
    @BindView(id = R.id.tv_version)
    private TextView versionText;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_account);
    }

    @Override
    protected void onUserReady() {

        // This dereferences SessionCache.getUserInfo() without a check, so a cached user must be
        // present whenever this runs.
        userPhoneText.setText(SessionCache.getUserInfo().getMobile());


        // A null open id and an empty one both count as unbound and show "未绑定".
        if(SessionCache.getUserInfo().getAlipay_open_id() == null || SessionCache.getUserInfo().getAlipay_open_id().equals("")){
            bindText.setText("未绑定");
        }else {
            bindText.setText("已绑定");
        }
        // For example, a versionName of 2.1.0 shows as "V2.1.0"; if the lookup fails, only "V" is
        // shown.
        versionText.setText("V"+getAppVersion(this));
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName. On
     * NameNotFoundException it prints the trace and returns the empty string set up front.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //修改密码
            case R.id.rela_help_password:
                Bundle bundle = new Bundle();
                // The password screen receives the current mobile number under the "mobile" key.
                bundle.putString("mobile", SessionCache.getUserInfo().getMobile());
                activity.showActivity(ChangeForCodeActivity.class, bundle);
                break;
            //关于我们
            case R.id.rela_help_aboutus:
                activity.showActivity(ForWeActivity.class);
                break;
            case R.id.rl_realname_authentication:
                showActivity(RealNameAuthenticaActivity.class);
                break;
            case R.id.bt_account_loginout:
                //退出登录
                MyDialogTool.showChooseDialog(activity, "提示", "您确定退出登录?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            logout();
                        }
                    }
                });
                break;
        }
    }

    /**
     * 登出
     */
    private void logout() {
        ApiRequestHelper helper = new ApiRequestHelper<GeneralResponse>();
        LogoutRequest request = new LogoutRequest();
        request.setType("loginOff");
        // Local sign-out happens only inside onResponse, in this order: toast, analytics sign-off,
        // clearing the cached login, resetting push alias and tags, then opening MainActivity.
        helper.updateForLoading(request, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                showToast(response);
                MobclickAgent.onProfileSignOff();
                // The cache is cleared before the push resets are scheduled, and the alias sent is
                // the literal empty string, not any user value.
                SessionCache.clearLoginCache();
                scheduleSetAlias("");
                scheduleSetTags("");
                Log.e("token","=================="+SessionCache.getToken());
                Bundle bundle = new Bundle();
                // MainActivity receives "00" under "fragment_id". Calling finish() afterwards
                // removes this screen from the back stack.
                bundle.putString("fragment_id", "00");
                showActivity(MainActivity.class, bundle);
                activity.finish();

            }
        });

    }
    /**
     * Posts to the handler rather than calling JPush directly, so the first attempt and any retry
     * share one path.
     */
    private void scheduleSetTags(String tags) {
        handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS, tags));
    }

    /**
     * These are the message codes the handler switches on. Alias and tag updates are kept apart so
     * that each has its own callback and retry.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 注销
     */
    private final TagAliasCallback tagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:

                    if (JPushUtil.isConnected(getApplicationContext())) {
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity. The alias case sends the message string as the alias with null tags. The tags case
     * sends a null alias with a new empty tag set.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, new HashSet<String>(), tagsCallback);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This is posted at once, with no delay. Logout passes "", so JPush receives an empty alias.
     */
    private void scheduleSetAlias(String token) {
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, token));
    }
}

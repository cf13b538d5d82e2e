/*
 * Runs the sign-in screen, where a phone and password form or an Alipay authorisation leads to one
 * shared login callback. On success that callback registers the user id as a JPush alias and their
 * purchases as tags, reports an analytics event, and stores the user id and phone. It may also
 * open an order detail screen, then fetches user info before returning RESULT_OK and closing.
 * Alias and tag calls pass through a Handler so that some failed results can be posted again a
 * minute later.
 */
package com.aldara.mall.ui.user;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.LoginRequest;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.response.LoginResponse;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.AlipayLoginTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.message.JPushUtil;
import com.aldara.mall.ui.order.OrderAllDetailActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class LoginActivity extends CoreActivity {

    /**
     * Static, so it outlives this instance unless onDestroy clears it.
     */
    @BindView(id = R.id.state_txt)
    public static TextView state_txt;
    @BindView(click = true, id = R.id.bt_login_commit)
    private Button loginButton;
    @BindView(click = true, id = R.id.tv_login_register)
    private TextView registerText;
    @BindView(click = true, id = R.id.tv_login_alipay)
    private TextView alipayText;
    @BindView(click = true, id = R.id.tv_login_forget)
    private TextView forgetText;
    @BindView(click = true, id = R.id.loginclose_img)
    private ImageView closeImage;
    @BindView(id = R.id.et_login_phone)
    private EditText phoneEdit;
    @BindView(id = R.id.et_login_password)
    private EditText passwordEdit;
    @BindData(key = "url")
    private String redirectUrl;

    /**
     * These are copies of the two fields, refreshed by the text watcher on each edit. The login
     * event reports phone, so after an Alipay login with nothing typed it is empty.
     */
    private String phone = "";
    private String password = "";
    /**
     * Assigned in initWidget. The login button, the Alipay button and onNewIntent all hand this
     * one object on, so they rely on initWidget having run first.
     */
    private ResponseCallback<LoginResponse> loginCallback;

    final UserAccountService userApi = new UserAccountService();

	 /**
	  * Bound under the key action_order_id. When it is non-blank, a successful login also opens
	  * that order's detail screen.
	  */
	 @BindData(key = "action_order_id")
	 private String actionOrderId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // The button starts disabled, and only the text watcher enables it once both fields hold
        // text.
        loginButton.setEnabled(false);


        phoneEdit.addTextChangedListener(loginTextWatcher);
        passwordEdit.addTextChangedListener(loginTextWatcher);

        loginCallback = new ResponseCallback<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                // Every login route ends here, so the same alias, tags, stored ids and user-info
                // query follow a form login and an Alipay login alike.
                if (GeneralResponse.isSuccess(response)) {
                    showToast("登陆成功");
                    String user_buys = response.getData().getBuys();
                    String user_id = response.getData().getUserid();
                    // The alias is the user id, and the tags come from the comma-separated buys
                    // string. Both go through jpushHandler rather than straight to JPush.
                    setAlias(user_id);
                    setUserTags(user_buys);
                    JPushUtil.setNotificationStyle(getApplicationContext());//极光推送通知栏样式
                    reportLoginEvent(phone);

                    // These keys are written with commit, which saves synchronously before the
                    // order lookup and user-info query start.
                    CoreApplication.editor.putString("userid", response.getData().getUserid());
                    CoreApplication.editor.putString("userphone", response.getData().getMobile());
                    CoreApplication.editor.commit();

                    // The order lookup runs alongside the user-info query below. Its detail screen
                    // starts with FLAG_ACTIVITY_NEW_TASK, so it does not wait for this screen to
                    // finish.
                    if(actionOrderId!=null && actionOrderId.trim().length()>0){
                       navigateToOrderDetail(activity, actionOrderId );
                    }


	                 userApi.queryUserInfo(new ResponseCallback<UserInfoResponse>() {
		                 @Override
		                 public void onResponse(UserInfoResponse response) {
			                 // RESULT_OK is set in the user info callback regardless of that
			                 // response, so the caller sees success once the query returns.
			                 setResult(RESULT_OK);
			                 finishFor1s();
		                 }
	                 });

                } else {
                    // On failure the screen stays open with its fields intact, so the user can
                    // retry.
                    showToast("登陆失败，请重试！");
                }
            }
        };
        // The Alipay return link starts this screen afresh when the register screen had closed it.
        if (getIntent().getData() != null) onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String scheme = intent.getScheme();
        String data = intent.getDataString();
        Uri uri = intent.getData();
        // A launch with no data URI does nothing here. Otherwise the orderNo query parameter,
        // which may be null, is handed to the order-number login.
        if(uri!=null){
            String orderNo = uri.getQueryParameter("orderNo");
            KJLoger.d("支付宝", "==getSchme=orderNo="+orderNo);
            new AlipayLoginTool(LoginActivity.this).loginByOrderNo(orderNo, loginCallback);
        }
    }


    /**
     * Reads both fields directly rather than the watcher's copies. The device id sent is this
     * install's JPush registration ID.
     */
    private void doLogin() {
        String mobile = phoneEdit.getText().toString();

	     LoginRequest request = new LoginRequest();
	     request.setMobile(mobile);
	     request.setPassword(passwordEdit.getText().toString());
	     request.setDevice_id(JPushInterface.getRegistrationID(LoginActivity.this));
	     request.setType("login");

	     userApi.updateLogin(request,loginCallback);
    }


	 @Override
	 public void widgetClick(View v) {
		 super.widgetClick(v);
		 // The network check wraps every click, so without a connection even the close icon only
		 // shows the toast.
		 if (!GeneralResponse.isNetworkAvailable(activity)) {
			 showToast(getResources().getString(R.string.isNetwork));
		 } else {
			 switch (v.getId()) {
				 case R.id.loginclose_img:
					 finish();
					 break;
				 case R.id.bt_login_commit:
					 doLogin();
					 break;

				 case R.id.tv_login_forget:
					 showActivity(FindPasswordActivity.class);
					 break;
				 // This screen finishes after the register screen opens, which is why an Alipay
				 // return link may find it gone and start it anew.
				 case R.id.tv_login_register:
					 showActivity(RegisteredActivity.class);
					 finish();
					 break;
				 case R.id.tv_login_alipay:
					 // The link given here leads back into this screen, and onNewIntent then reads
					 // its orderNo parameter.
					 new AlipayLoginTool(LoginActivity.this).authorize("aldara://LoginActivity", loginCallback);
					 break;

			 }
		 }

	 }

    TextWatcher loginTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            phone = phoneEdit.getText().toString();
            password = passwordEdit.getText().toString();
            // Both fields are re-read on every change to either one. For example, with a phone
            // typed and the password cleared, password is empty and the button turns off.
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(password)) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * On a press, the keyboard is hidden when the focused view is an edit field and the touch
     * falls outside it, then the event goes through the normal dispatch. Other actions go first to
     * the window and then to onTouchEvent if the window does not consume them.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        /*
         * 点击edittext以外的区域隐藏键盘
		 */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(view, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        } else {
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            return onTouchEvent(event);
        }
    }

    public void LoginFinish() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops its reference to this screen's view.
        state_txt = null;

    }

    private void reportLoginEvent(String phone) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The number passes through hidePhoneNumber before it is attached to the login2_success
        // event.
        map.put("phone", org.kymjs.kjframe.utils.SystemTool.hidePhoneNumber(phone));
        MobclickAgent.onEvent(activity, "login2_success", map);
    }


    /**
     * These are the message codes jpushHandler switches on to choose an alias or a tag
     * registration.
     */
    private static final int ALIAS_SET_WHAT = 1001;
    private static final int TAGS_SET_WHAT = 1002;

    // 极光推送，设置tags和alias
    private void setTags(String tags) {
        // A blank string returns at once, so no tag request is sent.
        if (TextUtils.isEmpty(tags.trim()))
            return;
        String tagsArr[] = tags.split(",");
        // ","隔开的多个 转换成 Set
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String tag : tagsArr) {
            // A single tag that fails validation drops the whole set: the method returns and
            // nothing is sent.
            if (!JPushUtil.isValidTagAndAlias(tag)) {
                return;
            }
            tagSet.add(tag);
        }
        // The set is posted as the message object, and JPushInterface.filterValidTags screens it
        // once more before it is posted.
        jpushHandler.sendMessage(jpushHandler.obtainMessage(TAGS_SET_WHAT,
                JPushInterface.filterValidTags(tagSet)));
    }

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 needs nothing. Code 6002 re-posts the alias after 60,000 ms, but only while
            // JPushUtil reports a connection. Any other code is ignored, so no retry follows.
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        jpushHandler.sendMessageDelayed(jpushHandler.obtainMessage(
                                ALIAS_SET_WHAT, alias), 1000 * 60)

                        ;
                    }
                    break;
            }
        }
    };

    /**
     * A blank alias returns at once, and an alias that fails validation is skipped without notice.
     */
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias.trim()))
            return;
        if (JPushUtil.isValidTagAndAlias(alias)) {
            jpushHandler.sendMessage(jpushHandler.obtainMessage(ALIAS_SET_WHAT,
                    alias));
        }
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds this
     * activity. The retries therefore land on that same thread.
     */
    private final Handler jpushHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALIAS_SET_WHAT:
                    // An alias message passes a null tag set, and a tag message passes a null
                    // alias. Each goes with its own callback, so a retry re-posts only the half
                    // that was sent.
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, aliasCallback);
                    break;

                case TAGS_SET_WHAT:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null,
                            (Set<String>) msg.obj, tagsCallback);
                    break;

                default:
            }
        }
    };

    private final TagAliasCallback tagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        jpushHandler.sendMessageDelayed(jpushHandler.obtainMessage(
                                TAGS_SET_WHAT, tags), 1000 * 60);
                    }
                    break;
            }
        }
    };


    /**
     * 查询订单详情并跳转到订单详情页
     *
     * @param context
     * @param actionOrderId
     */
    private void navigateToOrderDetail(final Activity context, final String actionOrderId) {
        // This is a fresh helper per call. It asks the order namespace for queryOrderDetail by the
        // action order id, and the login screen is passed in as the context for starting the
        // detail screen.
        final ApiRequestHelper mApiRequestHelper = new ApiRequestHelper<>();
        OrderDetailsTRequest mRequest = new OrderDetailsTRequest();
        mRequest.setNamespace("order");
        mRequest.setType("queryOrderDetail");
        mRequest.setOrderActionId(actionOrderId);
        mApiRequestHelper.query(mRequest, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
            @Override
            public void onResponse(OrderDetailsResponse response) {
                // An unsuccessful reply does nothing, and a null or blank action_type does nothing
                // as well.
                if (OrderDetailsResponse.isSuccess(response)) {

                    String pay_real_money = response.getData().getOrderDetail().getOrder_pay_real_money();
                    String action_pay_mode = response.getData().getOrderDetail().getOrder_lease_pay_mode();
                    String action_type = response.getData().getOrderDetail().getAction_type();

                    // A null or blank pay amount becomes "0.00", so the screens given this extra
                    // receive a number-shaped string.
                    if (pay_real_money == null || pay_real_money.trim().length() < 1) {
                        pay_real_money = "0.00";
                    }

                    if (action_type != null && action_type.trim().length() > 0) {

                        // The extras depend on the type. lease and cancel send the id, type and
                        // amount. renew sends the id and amount, while exit and expay send only
                        // the id. Any other type starts no screen.
                        switch (action_type) {

                            case "lease":   //租赁

                                // Pay mode C and every other mode start the detail screen with the
                                // same three extras.
                                if (action_pay_mode != null && action_pay_mode.trim().equals("C")) {
                                    Intent intent = new Intent(context, OrderAllDetailActivity.class);
                                    intent.putExtra("action_order_id", actionOrderId);
                                    intent.putExtra("action_type", action_type);
                                    intent.putExtra("pay_real_money", pay_real_money);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, OrderAllDetailActivity.class);
                                    intent.putExtra("action_order_id", actionOrderId);
                                    intent.putExtra("action_type", action_type);
                                    intent.putExtra("pay_real_money", pay_real_money);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                                break;

                            case "cancel":   //取消

                                if (action_pay_mode != null && action_pay_mode.trim().equals("C")) {
                                    Intent intent = new Intent(context, OrderAllDetailActivity.class);
                                    intent.putExtra("action_order_id", actionOrderId);
                                    intent.putExtra("action_type", action_type);
                                    intent.putExtra("pay_real_money", pay_real_money);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);


                                } else {
                                    Intent intent = new Intent(context, OrderAllDetailActivity.class);
                                    intent.putExtra("action_order_id", actionOrderId);
                                    intent.putExtra("action_type", action_type);
                                    intent.putExtra("pay_real_money", pay_real_money);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);


                                }
                                break;
                            // Only the order id is sent here, so the detail screen gets no
                            // action_type or pay_real_money extra.
                            case "exit":   //退租

                                Intent intent = new Intent(context, OrderAllDetailActivity.class);
                                intent.putExtra("action_order_id", actionOrderId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                break;
                            // The id and amount are sent but no action_type, so for a blank amount
                            // this passes "0.00".
                            case "renew":   //续租

                                Intent intent1 = new Intent(context, OrderAllDetailActivity.class);
                                intent1.putExtra("action_order_id", actionOrderId);
                                intent1.putExtra("pay_real_money", pay_real_money);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                                break;
                            // Like exit, this sends only the order id.
                            case "expay":   //支付

                                Intent intent2 = new Intent(context, OrderAllDetailActivity.class);
                                intent2.putExtra("action_order_id", actionOrderId);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);

                                break;

                        }
                    }
                }
            }
        });
    }

    /**
     * A null or blank buys string turns into setTags(""), which returns at once, so such a user
     * gets no tags.
     */
    private void setUserTags(String user_buys) {
        if (user_buys != null && user_buys.trim().length() > 0) {
            setTags(user_buys);
        } else {
            setTags("");
        }
    }

}

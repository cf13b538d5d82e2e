/*
 * Drives a phone-number sign-up or login screen that gates the SMS code behind a slider captcha.
 * The get-code button validates the phone number and shows the captcha layout. The CodeView then
 * reports the slider x through onLoaded, which sends it with the server-given y to checkCaptcha. A
 * later success report sends the SMS with those coordinates and the check result, and starts a
 * 60-second countdown. Commit sends a registerOrLogin request whose shared callback stores the
 * user, registers the push alias and tags, and finishes with RESULT_OK once user info returns.
 */
package com.aldara.mall.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.LoginRequest;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.bean.api.response.CodeCheckResultResponse;
import com.aldara.mall.bean.api.response.CodeImgResponse;
import com.aldara.mall.bean.api.response.LoginResponse;
import com.aldara.mall.bean.api.response.OrderDetailsResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.AlipayLoginTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.message.JPushUtil;
import com.aldara.mall.ui.order.OrderAllDetailActivity;
import com.aldara.mall.util.LoadCallback;
import com.aldara.mall.view.CodeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.jalrator.lib.core.entity.request.ServerRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 注册页
 */
public class RegisteredActivity extends CoreActivity implements LoadCallback {
	/**
	 * The two message codes for jpushHandler: alias messages carry a String in obj and tag
	 * messages carry a Set of tags.
	 */
	private final static int MSG_SET_ALIAS = 1001;
	private final static int MSG_SET_TAGS = 1002;
    //关闭按钮
    @BindView(id = R.id.loginclose_img, click = true)
    private ImageView loginCloseImg;
    //刷新验证码
    @BindView(id = R.id.refresh_img, click = true)
    private ImageView refreshImg;
    //关闭验证码框
    @BindView(id = R.id.close_img, click = true)
    private ImageView closeImg;
    //注册手机号码
    @BindView(id = R.id.et_register_phone)
    private EditText phoneEdit;
    //注册手机验证码
    @BindView(id = R.id.et_register_info_code)
    private EditText codeEdit;
    //验证码获取
    @BindView(id = R.id.bt_register_info_code, click = true)
    private TextView getCodeView;
    //立即注册
    @BindView(id = R.id.bt_register_commit, click = true)
    private Button commitButton;
    //密码登录
    @BindView(id = R.id.tv_login_password, click = true)
    private TextView passwordLoginText;
    //支付宝登陆
    @BindView(id = R.id.tv_login_alipay, click = true)
    private TextView alipayLoginText;

    //验证码（滑动验证码）
    @BindView(id = R.id.getcode_view)
    private CodeView codeView;
    //图片验证码布局
    @BindView(id = R.id.codecheck_layout)
    private LinearLayout codeCheckLayout;

    /**
     * coordX comes from the slider report in onLoaded and coordY from the captcha response. Both
     * are re-sent with the SMS request, so the captcha steps must run before sendVerifyCode.
     */
    private int coordX;
    private int coordY;
    /**
     * Holds the last server check result, "0" for failure and "1" for success, and is forwarded as
     * check_code; it stays null until a check has answered.
     */
    private String checkCode;
    private ResponseCallback<LoginResponse> loginCallback;
    /**
     * Mirrors the phone field and is only read to toggle the commit button; the other methods read
     * phoneEdit directly.
     */
    private String phone = "";
    /**
     * Counts down once per timer tick, so the first tick shows 59. stopCountdown puts it back to
     * 60 for the next send.
     */
    private int countdownSeconds = 60;

    /**
     * One instance is shared by the captcha load, captcha check and login calls; the SMS send and
     * user-info query create their own.
     */
    final UserAccountService apiService = new UserAccountService();

    @Override
    public void setRootView() {
        //绑定当前视图
        setContentView(R.layout.activity_registered);
    }

    /**
     * Loads the captcha image straight away so it is ready when the layout is first shown. It also
     * builds loginCallback here so the code login and the third-party authorization finish through
     * the same success path.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        //按钮初始不可点击
        commitButton.setEnabled(false);
        phoneEdit.addTextChangedListener(phoneTextWatcher);

        //监听验证码加载状态
        codeView.setCallbank(this);
        //初始加载验证码图片
        loadCaptcha();
        //加载callback
        loginCallback = new ResponseCallback<LoginResponse>() {
            // Success requires getData to be non-null. The user id and phone are committed to the
            // shared editor before the user-info query, and the screen closes only after that
            // query answers, whatever it returns.
            @Override
            public void onResponse(LoginResponse loginResponse) {
                UserAccountService userAccountService = new UserAccountService();
                if (GeneralResponse.isSuccess(loginResponse)) {
                    showToast("登陆成功");
                    //验证成功
                    String buys = loginResponse.getData().getBuys();
                    setJPushAlias(loginResponse.getData().getUserid());
                    applyUserTags(buys);
                    CoreApplication.editor.putString("userid", loginResponse.getData().getUserid());
                    CoreApplication.editor.putString("userphone", loginResponse.getData().getMobile());
                    CoreApplication.editor.commit();
                    //获取用户信息
                    userAccountService.queryUserInfo(new ResponseCallback<UserInfoResponse>() {
                        @Override
                        public void onResponse(final UserInfoResponse userInfoResponse) {
                            setResult(RESULT_OK);
                            finishFor1s();
                        }
                    });
                } else {
                    showToast("登陆失败，请重试！");
                }
            }
        };
    }

    /**
     * Type 0 carries the slider x as a decimal string, so "132" sets coordX to 132 and checks with
     * "132". Integer.parseInt throws on non-numeric text. Type 1 hides the captcha and sends the
     * SMS, and any other type is ignored.
     */
    @Override
    public void onLoaded(int type, String x) {
        switch (type) {
            case 0:
                //验证码检验
                coordX = Integer.parseInt(x);
                checkCaptcha(x);
                break;
            case 1:
                //验证成功
                codeCheckLayout.setVisibility(View.INVISIBLE);
                //验证码发送
                sendVerifyCode();
                break;
        }
    }

    /**
     * Enables commit whenever the phone field holds any text; format is not checked here, and
     * login only checks the code field.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the field instead of s, which yields the same text after the change.
            phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                commitButton.setEnabled(false);
            } else {
                commitButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * With no network every click, even the close button, only shows the toast and does nothing
     * else.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showToast(getResources().getString(R.string.isNetwork));
        } else {
            switch (v.getId()) {
                case R.id.close_img:
                    //关闭图片验证码layout
                    codeCheckLayout.setVisibility(View.INVISIBLE);
                    break;
                case R.id.refresh_img:
                    //刷新验证码
                    loadCaptcha();
                    break;
                case R.id.loginclose_img:
                    //关闭
                    finish();
                    break;
                case R.id.tv_login_alipay:
                    //授权
                    new AlipayLoginTool(this).authorize("shopapp://LoginActivity",loginCallback);
                    break;
                // Only opens the captcha layout; the SMS itself is sent later when the CodeView
                // reports success through onLoaded type 1.
                case R.id.bt_register_info_code:
                    //验证码获取
                    //输入值校验
                    String registerPhone = phoneEdit.getText().toString();
                    if (StringUtils.isEmpty(registerPhone)) {
                        showDialogError("手机号码不能为空!");
                    } else if (!ValidateUtils.isMobile(registerPhone)) {
                        showDialogError("请输入正确的手机号码!");
                    } else {
                        //弹出验证码框
                        codeCheckLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.bt_register_commit:
                    //执行登录
                    login();
                    break;
                // Finishing after opening the password screen keeps this screen off the back
                // stack.
                case R.id.tv_login_password:
                    //切换到密码登陆页
                    activity.showActivity(LoginActivity.class);
                    finish();
                    break;
            }
        }
    }

    /**
     * 获取验证码图片
     */
    private void loadCaptcha() {
        // Requests a captcha whose response gives an image URL and the y coordinate as a string,
        // which replaces coordY on every refresh. The image is loaded by BitmapUtils and handed to
        // codeView together with coordY. A failed image load changes nothing, so the view keeps
        // whatever it showed before.
        dialogLoading.show();
        ServerRequest serverRequest = new ServerRequest();
        serverRequest.setServerUrl("http://api.shop.example/mobile/getPreForMsg.do");
        apiService.query(serverRequest, CodeImgResponse.class, new ResponseCallback<CodeImgResponse>() {
            @Override
            public void onResponse(CodeImgResponse codeImgResponse) {
                dialogLoading.hide();
                String imgurl = codeImgResponse.getUrl();
                coordY = Integer.parseInt(codeImgResponse.getY());
                KJLoger.d("验证码", "=====imgurl=" + imgurl);
                KJLoger.d("验证码", "=====y=" + coordY);
                //使用bitmapUtils加载验证码图片
                BitmapUtils bitmapUtils = new BitmapUtils(activity);
                // This ImageView is never shown; it only serves as a target for BitmapUtils, and
                // the bitmap goes to codeView in loadSuccess.
                ImageView imageView = new ImageView(activity);
                bitmapUtils.display(imageView, imgurl, new BitmapLoadCallBack<ImageView>() {

                    @Override
                    public void onLoadCompleted(ImageView iv, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        loadSuccess(iv, s, bitmap, bitmapDisplayConfig, bitmapLoadFrom);
                    }

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        loadFailed(imageView, s, drawable);
                    }

                    public void loadSuccess(ImageView imageView, String imgurl, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        codeView.setBit(bitmap, coordY);
                    }

                    public void loadFailed(ImageView imageView, String s, Drawable drawable) {
                    }
                });
            }
        });
    }

    /**
     * 校验滑块位置
     */
    private void checkCaptcha(String x) {
        // Sends the slider x and the stored y as query parameters, so x "132" and coordY 40 give
        // x=132&y=40. Results other than "0" and "1" leave the view as it is, and a null result
        // makes equals throw.
        dialogLoading.show();
        KJLoger.d("移动的坐标", x + "========use==" + coordY);
        String urlCheck = "http://api.shop.example/mobile/checkCode.do?x=" + x + "&y=" + coordY;
        ServerRequest serverRequest = new ServerRequest();
        serverRequest.setServerUrl(urlCheck);
        apiService.query(serverRequest, CodeCheckResultResponse.class, new ResponseCallback<CodeCheckResultResponse>() {
            @Override
            public void onResponse(CodeCheckResultResponse codeCheckResultResponse) {
                dialogLoading.hide();
                checkCode = codeCheckResultResponse.getResult();
                KJLoger.d("检验", "=====checkcode=" + checkCode);
                if (checkCode.equals("0")) {
                    codeView.showFailure();
                } else if (checkCode.equals("1")) {
                    codeView.showSuccess();
                    codeCheckLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 验证码发送，发送成功后开始计时，60秒后再次获取
     */
    private void sendVerifyCode() {
        // Re-validates the phone number because it may have been edited after the captcha layout
        // opened. The request carries coordX, coordY and checkCode from the captcha steps. The
        // response is always shown in a dialog, but only a success starts the countdown and locks
        // the button.
        String registerPhone = phoneEdit.getText().toString();
        if (StringUtils.isEmpty(registerPhone)) {
            showDialogError("手机号码不能为空!");
        } else if (!ValidateUtils.isMobile(registerPhone)) {
            showDialogError("请输入正确的手机号码!");
        } else {
            UserAccountService userAccountService = new UserAccountService();
            SendVerifyCodeRequest sendVerifyCodeRequest = new SendVerifyCodeRequest();
            sendVerifyCodeRequest.setMobile(registerPhone);
            sendVerifyCodeRequest.setType("sendMessage");
            sendVerifyCodeRequest.setNamespace("base");
            sendVerifyCodeRequest.setX(coordX + "");
            sendVerifyCodeRequest.setY(coordY + "");
            sendVerifyCodeRequest.setCheck_code(checkCode);
            userAccountService.updateSendVerifyCode(sendVerifyCodeRequest, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    showDialog(generalResponse);
                    if (GeneralResponse.isSuccess(generalResponse)) {
                        startCountdown();
                        //重复获取验证码按钮不可点击
                        getCodeView.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Rejects an empty or whitespace-only code but sends the code untrimmed. The phone number is
     * not re-validated here. The push registration id lets the server target this device.
     */
    private void login() {
        if (codeEdit.getText().toString().trim().length() < 1) {
            activity.showToast("请输入验证码");
        } else {
            String registerPhone = phoneEdit.getText().toString();
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setNamespace("base");
            loginRequest.setMobile(registerPhone);
            loginRequest.setRand(codeEdit.getText().toString());
            loginRequest.setType("registerOrLogin");
            //加入极光推送要用的device_id
            loginRequest.setDevice_id(JPushInterface.getRegistrationID(this));
            apiService.updateLogin(loginRequest, loginCallback);
        }
    }


    /**
     * 验证码读秒计时器
     */
    private Timer countdownTimer;

    /**
     * Each run posts an empty message so the countdown UI is updated on the handler's thread
     * rather than the Timer thread.
     */
    private TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            countdownHandler.sendMessage(message);
        }
    };

    /**
     * Each message decrements the count and shows it. When the count reaches 0 it restores the
     * label, re-enables the button and stops the timer. With a 100 ms delay and 1000 ms period,
     * this takes about 60.1 seconds from the first schedule.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 修改数值
            countdownSeconds--;
            getCodeView.setText(countdownSeconds + "秒后重发");
            if (countdownSeconds == 0) {
                getCodeView.setText("发送验证码");
                getCodeView.setEnabled(true);
                stopCountdown();
            }
        }
    };

    /**
     * 开启计时器
     */
    private void startCountdown() {
        // Rebuilds the timer and task when they are null because stopCountdown nulls both, and a
        // cancelled Timer or TimerTask cannot be scheduled again.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    countdownHandler.sendMessage(message);
                }
            };
        }
        if (countdownTimer != null && countdownTask != null)
            countdownTimer.schedule(countdownTask, 100, 1000); // 启动定时器
    }

    /**
     * 停止计数器
     */
    private void stopCountdown() {
        // Cancels both objects and drops the references so the next startCountdown builds fresh
        // ones, then resets the count for the next send.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        //取消任务
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdownSeconds = 60;
    }

    /**
     * On ACTION_DOWN the soft keyboard is hidden when the touch lands outside the focused input,
     * and the event then follows normal dispatch. Other actions go to the window first and fall
     * back to onTouchEvent when the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 点击输入框外部时隐藏软键盘
            if (EditTextTouchHelper.isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }


    /**
     * JPush start
     */
    // 返回 6002 且网络可用时，60 秒后重新设置 alias 和 tags
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        // A retry re-posts MSG_SET_ALIAS with the alias the call reported, so the same value is
        // set again; codes other than 0 and 6002 get no retry.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        jpushHandler.sendMessageDelayed(jpushHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
            }
        }
    };
    /**
     * Mirrors the alias callback for tags, re-posting the reported tag set under MSG_SET_TAGS.
     */
    private final TagAliasCallback tagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        jpushHandler.sendMessageDelayed(jpushHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;
            }
        }
    };
    /**
     * Each call sets only one of alias or tags, passing null for the other. It pairs that call
     * with the callback of the same kind, so a retry loops back through the same message type.
     */
    private final Handler jpushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, tagsCallback);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Splits on commas into a LinkedHashSet, which drops duplicates and keeps order, so "a,b,a"
     * becomes {a, b}. One invalid item aborts the whole update, and nothing is sent. A null
     * argument throws on trim.
     */
    private void setJPushTags(String tags) {
        if (!TextUtils.isEmpty(tags.trim())) {

            String[] sArray = tags.split(",");
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : sArray) {
                if (!JPushUtil.isValidTagAndAlias(sTagItme)) {
                    return;
                }
                tagSet.add(sTagItme);
            }
            //调用JPush API设置Tag
            jpushHandler.sendMessage(jpushHandler.obtainMessage(MSG_SET_TAGS, JPushInterface.filterValidTags(tagSet)));
        }
    }

    /**
     * A blank alias is ignored and an invalid one is dropped silently; only a valid alias is
     * posted to jpushHandler.
     */
    private void setJPushAlias(String alias) {
        if (!TextUtils.isEmpty(alias.trim())) {
            if (JPushUtil.isValidTagAndAlias(alias)) {
                //调用JPush API设置Alias
                jpushHandler.sendMessage(jpushHandler.obtainMessage(MSG_SET_ALIAS, alias));
            } else {
                return;
            }
        }
    }

    /**
     * Fetches an order's detail and opens the matching detail screen in a new task; a blank paid
     * amount defaults to "0.00". "lease" and "cancel" pass id, type and amount in both pay-mode
     * branches. "expay" and "exit" pass only the id, and "renew" passes id and amount. A blank or
     * unknown action type opens nothing.
     */
    private void openOrderDetail(final Activity activity, final String orderActionId) {
        ApiRequestHelper apiRequestHelper = new ApiRequestHelper<>();
        OrderDetailsTRequest orderDetailsRequest = new OrderDetailsTRequest();
        orderDetailsRequest.setNamespace("order");
        orderDetailsRequest.setType("queryOrderDetail");
        orderDetailsRequest.setOrderActionId(orderActionId);
        apiRequestHelper.query(orderDetailsRequest, OrderDetailsResponse.class, new ResponseCallback<OrderDetailsResponse>() {
            @Override
            public void onResponse(OrderDetailsResponse response) {
                if (OrderDetailsResponse.isSuccess(response)) {
                    String order_pay_real_money = response.getData().getOrderDetail().getOrder_pay_real_money();
                    String order_lease_pay_mode = response.getData().getOrderDetail().getOrder_lease_pay_mode();
                    String action_type = response.getData().getOrderDetail().getAction_type();
                    if (order_pay_real_money == null || order_pay_real_money.trim().length() < 1) {
                        order_pay_real_money = "0.00";
                    }
                    if (action_type != null && action_type.trim().length() > 0) {
                        switch (action_type) {
                            case "lease":
                                //租借中.
                                if (order_lease_pay_mode == null || !order_lease_pay_mode.trim().equals("C")) {
                                    Intent intent = new Intent(activity, OrderAllDetailActivity.class);
                                    intent.putExtra("action_order_id", orderActionId);
                                    intent.putExtra("action_type", action_type);
                                    intent.putExtra("pay_real_money", order_pay_real_money);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, OrderAllDetailActivity.class);
                                    intent.putExtra("action_order_id", orderActionId);
                                    intent.putExtra("action_type", action_type);
                                    intent.putExtra("pay_real_money", order_pay_real_money);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                }
                                break;
                            case "expay":
                                Intent intent3 = new Intent(activity, OrderAllDetailActivity.class);
                                intent3.putExtra("action_order_id", orderActionId);
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent3);
                                break;
                            case "cancel":
                                //已取消.
                                if (order_lease_pay_mode == null || !order_lease_pay_mode.trim().equals("C")) {
                                    Intent intent6 = new Intent(activity, OrderAllDetailActivity.class);
                                    intent6.putExtra("action_order_id", orderActionId);
                                    intent6.putExtra("action_type", action_type);
                                    intent6.putExtra("pay_real_money", order_pay_real_money);
                                    intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent6);
                                } else {
                                    Intent intent6 = new Intent(activity, OrderAllDetailActivity.class);
                                    intent6.putExtra("action_order_id", orderActionId);
                                    intent6.putExtra("action_type", action_type);
                                    intent6.putExtra("pay_real_money", order_pay_real_money);
                                    intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent6);
                                }
                                break;
                            case "exit":
                                Intent intent4 = new Intent(activity, OrderAllDetailActivity.class);
                                intent4.putExtra("action_order_id", orderActionId);
                                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent4);
                                break;
                            case "renew":
                                //续租
                                Intent intent5 = new Intent(activity, OrderAllDetailActivity.class);
                                intent5.putExtra("action_order_id", orderActionId);
                                intent5.putExtra("pay_real_money", order_pay_real_money);
                                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent5);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a comma list from the three region tags cached in SessionCache plus the purchase
     * categories, when present. For example, "p", "c", "d" and buys "x" give "p,c,d,x". A
     * non-blank buys value is also cached under "buys".
     */
    private void applyUserTags(String buys) {
        String jpush_tag_province = SessionCache.getValue("JPush_tag_province");
        String jpush_tag_city = SessionCache.getValue("JPush_tag_city");
        String jpush_tag_district = SessionCache.getValue("JPush_tag_district");
        //获取用户的购买类别存入本地
        if (buys != null && buys.trim().length() > 0) {
            SessionCache.setValue("buys", buys);
            setJPushTags(jpush_tag_province + "," + jpush_tag_city + "," + jpush_tag_district + "," + buys);
        } else {
            setJPushTags(jpush_tag_province + "," + jpush_tag_city + "," + jpush_tag_district);
        }
    }

    /**
     * JPush end
     */
}

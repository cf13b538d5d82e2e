/*
 * Binds a QQ or WX third-party login to a phone number, then signs in with that third-party
 * identity. initWidget reads the login type from the intent and fills openId and the profile
 * fields from session-cached JSON; these fields are later sent with the bind request. The commit
 * button runs two stages. While bindType is empty it asks the server whether the phone has an
 * account, sets bindType to "1" (password) or "2" (SMS code plus password) and shows the matching
 * inputs. A later commit checks those inputs and calls bindThirdAccount, whose success chains into
 * loginThirdParty and a user-info query before MainActivity opens. The loading dialog shown at the
 * start of each request is hidden by the failing or final response.
 */
package com.aldara.mall.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.QQMsgBean;
import com.aldara.mall.bean.api.entity.WXLogin;
import com.aldara.mall.bean.api.request.AccountRequest;
import com.aldara.mall.bean.api.request.LoginRequest;
import com.aldara.mall.bean.api.request.RegisterRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.bean.api.response.LoginResponse;
import com.aldara.mall.bean.api.response.MsgResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.VerifyCodeCountdown;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.JsonUtil;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.ValidateUtils;

import org.kymjs.kjframe.ui.BindView;

/**
 * 第三方账号绑定手机号界面
 *
 */
public class RegisterBindActivity extends CoreActivity {

    @BindView(id = R.id.et_register_phone)
    private EditText phoneEdit;
    @BindView(id = R.id.et_register_info_code)
    private EditText codeEdit;
    @BindView(id = R.id.et_register_info_password)
    private EditText passwordEdit;

    @BindView(id = R.id.code_layout)
    private LinearLayout codeLayout;
    @BindView(id = R.id.password_layout)
    private LinearLayout passwordLayout;

    @BindView(click = true, id = R.id.bt_register_info_code)
    private Button sendCodeButton;
    @BindView(click = true, id = R.id.bt_register_info_commit)
    private Button commitButton;
    //返回上一页面
    @BindView(click = true, id = R.id.btn_back)
    private LinearLayout backLayout;
    @BindView(id = R.id.tv_title)
    private TextView titleView;

    /**
     * Filled from the "login_type" intent extra and sent as the third-party type in both the bind
     * and the login request.
     */
    private String loginType = "";
    private String openId = ""; //第三方账号的唯一识别id
    private String address = ""; //地区
    private String nickName = "";//昵称
    private String gender = "";//性别
    private String headImgUrl = "";//头像

    /**
     * Stays empty until checkAccountRegistered gets a successful answer; widgetClick uses the
     * empty value to decide whether to query the account first or to validate and bind.
     */
    private String bindType = "";//绑定方式(1为密码验证，2为短信验证)
    /**
     * Bound to the send-code button in initWidget and started only after a successful code send.
     */
    VerifyCodeCountdown countdown;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register_bind);
    }


    @Override
    public void initWidget() {
        super.initWidget();

        // For "QQ" the openid comes from the intent extra and the profile from the "qqmsg" session
        // value; for "WX" the openid is read from the "WxInfo" session value instead, and no
        // profile fields are filled.
        loginType = getIntent().getStringExtra("login_type");
        if (loginType.equals("QQ")) {
            openId = getIntent().getStringExtra("openid");
            try {
                QQMsgBean qq = JsonUtil.getObjectFromJson(SessionCache.getValue("qqmsg"),QQMsgBean.class);
                // Province and city are joined with no separator.
                address = qq.getProvince() + qq.getCity();
                nickName = qq.getNickname();
                gender = qq.getGender();
                // "男" maps to "0"; any other value maps to "1".
                if(gender.equals("男")){
                    gender = "0";
                }else{
                    gender = "1";
                }
                headImgUrl = qq.getFigureurl_qq_2();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (loginType.equals("WX")) {
                try {
                    WXLogin wx = JsonUtil.getObjectFromJson(SessionCache.getValue("WxInfo"), WXLogin.class);
                    openId = wx.getOpenid();
                    String tokens = wx.getAccess_token();
                    onWxTokenReceived(openId, tokens);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

        // Created after super.initWidget so that sendCodeButton is already bound.
        countdown = new VerifyCodeCountdown(sendCodeButton);
    }

    private void onWxTokenReceived(String openid, String accesstoken) {
    }


    //发送验证码
    private void sendVerifyCode() {
        String phone = phoneEdit.getText().toString();
        // The format is checked locally before any request, so an invalid number never reaches the
        // server.
        if (!ValidateUtils.isMobile(phone)) {
            showDialogError("你输入的手机号格式不对");
            return;
        }

        VerifyCodeCountdown codeSender = new VerifyCodeCountdown(sendCodeButton);
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(phone);
        request.setType("sendMessage");//发送短信验证码
        request.setNamespace("base");
        codeSender.sendVerifyCode(activity, request,
                new ResponseCallback<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        // Only a successful send starts the countdown; a failure just toasts the
                        // server message so the user can retry at once.
                        if (GeneralResponse.isSuccess(response)) {
                            activity.showToast(response);
                            countdown.startCountdown();
                        } else {
                            activity.showToast(response);
                        }
                    }
                });

    }


    //验证手机号是注册还是登录
    private void checkAccountRegistered() {
        dialogLoading.show();
        ApiRequestHelper apiHelper = new ApiRequestHelper();
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setNamespace("base");
        registerRequest.setMobile(phoneEdit.getText().toString());
        // "loginFlagQuery" only asks whether the phone belongs to an account; nothing is created
        // here.
        registerRequest.setType("loginFlagQuery");
        apiHelper.query(registerRequest, MsgResponse.class, new ResponseCallback<MsgResponse>() {
            @Override
            public void onResponse(MsgResponse response) {
                Log.e("注册验证" , "============" + response.getMsg());
                dialogLoading.hide();
                if(MsgResponse.isSuccess(response)){
                    // An existing account needs just its password, so the code row is hidden; a
                    // new number needs both the SMS code and a password.
                    if(response.getData().getVipinfo().equals("true")){//账号存在
                        activity.showToast("请输入密码验证");
                        passwordLayout.setVisibility(View.VISIBLE);
                        codeLayout.setVisibility(View.GONE);
                        bindType = "1";//验证密码类型的绑定
                    }else{//账号不存在
                        activity.showToast("您的手机号未注册，请先进行注册");
                        codeLayout.setVisibility(View.VISIBLE);
                        passwordLayout.setVisibility(View.VISIBLE);
                        bindType = "2";//验证短信类型的绑定
                    }
                }else{
                    // bindType stays empty on failure, so the next commit repeats this query.
                    showDialog(response);
                }

            }
        });
    }

    //绑定第三方账号
    private void bindThirdAccount(){
        dialogLoading.show();
        ApiRequestHelper apiHelper = new ApiRequestHelper();
        AccountRequest request = new AccountRequest();
        request.setNamespace("base");
        request.setType("addthirdlogin");
        request.setMobile(phoneEdit.getText().toString());
        request.setBind_type(bindType);
        // The password is sent for both bind types; the SMS code is added only for type "2".
        request.setLogin_password(passwordEdit.getText().toString());
        if(bindType.equals("2")){
            request.setRand(codeEdit.getText().toString());
        }

        // The third-party id and profile gathered in initWidget go with the bind so the server can
        // attach them to the phone's account.
        request.setThird_login_account(openId);
        request.setThird_login_type(loginType);
        request.setAddress(address);
        request.setNick_name(nickName);
        request.setSex(gender);
        request.setHeard_img_url(headImgUrl);

        apiHelper.query(request, MsgResponse.class, new ResponseCallback<MsgResponse>() {
            @Override
            public void onResponse(MsgResponse response) {
                Log.e("绑定帐号===" , response.getMsg());
                activity.showToast(response.getMsg());
                // On success the dialog stays up; loginThirdParty hides it when the login answers.
                if(MsgResponse.isSuccess(response)){
                    loginThirdParty();//直接登录操作
                }else{
                    dialogLoading.hide();
                }
            }
        });
    }


    //登录操作
    private void loginThirdParty(){
        UserAccountService accountService = new UserAccountService();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setNamespace("base");
        // "thirdlogin" identifies the user only by openId and loginType, so it succeeds only after
        // the bind above has linked them.
        loginRequest.setType("thirdlogin");
        loginRequest.setThird_login_account(openId);
        loginRequest.setThird_login_type(loginType);

        accountService.updateLogin(loginRequest,
                new ResponseCallback<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        showToast(response);
                        // Hidden on every login response, success or not, which ends the loading
                        // begun in bindThirdAccount.
                        dialogLoading.hide();
                        Log.e("第三方帐号登录" , "===============" + response.getMsg());
                        if (LoginResponse.isSuccess(response)) {
                            // The user id and phone are saved before the user-info query so later
                            // code can read them from preferences.
                            CoreApplication.editor.putString("userid" , response.getData().getUserid());
                            CoreApplication.editor.putString("userphone" , response.getData().getMobile());
                            CoreApplication.editor.commit();
                            //获取用户信息
                            accountService.queryUserInfo(new ResponseCallback<UserInfoResponse>() {
                                @Override
                                public void onResponse(UserInfoResponse response) {
                                    setResult(RESULT_OK);

                                    Bundle myBundle = new Bundle();
                                    myBundle.putString("fragment_id", "44");
                                    activity.showActivity(MainActivity.class, myBundle);
                                    activity.finish();
                                }
                            });
                        }


                    }
                });
    }

    //按鈕點擊事件
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // With no network, every click routed here stops after the toast, including send-code and
        // commit.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showToast(getResources().getString(R.string.isNetwork));
            return;
        }

        switch (v.getId()) {
            //發送驗證碼
            case R.id.bt_register_info_code:
                sendVerifyCode();
                break;
            //確認資料無誤，向後臺申請綁定
            case R.id.bt_register_info_commit:
                //綁定的手機號碼
                if (!ValidateUtils.isMobile(phoneEdit.getText().toString())) {
                    // The number is checked again at commit because it can be edited after the
                    // code was sent.
                    showDialogError("你输入的手机号格式不对");
                } else {
                    //判断手机号是否被注册
                    if (bindType.equals("")) {
                        // The first valid commit only finds out which bind type applies; the user
                        // must tap commit again to bind.
                        checkAccountRegistered();
                    } else {
                        if (bindType.equals("1")) {
                            // The raw text decides "empty", the trimmed text decides "too short":
                            // "  abc " is not empty but trims to 3 characters, so the length
                            // message shows.
                            if (passwordEdit.getText().toString().length()<1){
                                showToast("请输入密码");
                            } else if (passwordEdit.getText().toString().trim().length() < 6) {
                                showToast("密码长度为6-20位");
                            }else{
                                bindThirdAccount();
                            }

                        } else if (bindType.equals("2")) {
                            // Type "2" needs the SMS code first, then passes the same two password
                            // checks as type "1".
                            if (codeEdit.getText().toString().length()<1){
                                showToast("请输入验证码");
                            }else if (passwordEdit.getText().toString().length()<1){
                                showToast("请输入密码");
                            } else if (passwordEdit.getText().toString().trim().length() < 6) {
                                showToast("密码长度为6-20位");
                            }else{
                                bindThirdAccount();
                            }
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText,
     * then the event goes through the normal Activity dispatch. Other actions go to the window
     * first and fall back to onTouchEvent, the same order Activity uses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // 点击输入框以外的部分时隐藏键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(view, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
}

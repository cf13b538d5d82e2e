/*
 * Runs the verification step of a withdrawal: a position-based image check must pass before an SMS
 * code is sent, and the typed code is checked by the server before the withdrawal is submitted.
 * initWidget loads the image, codeView reports back through onLoaded, checkCode asks the server
 * about the reported x and the stored y, and a later tag-1 callback triggers sendVerifyCode with
 * those same values and the check result. positionX, positionY and checkResult are the state
 * shared between these steps. Commit runs checkRandCode and then submitDeposit, which opens
 * DepositResultsActivity. A Timer-driven countdown keeps the send link disabled for 60 seconds
 * after a successful send.
 */
package com.aldara.mall.ui.bank;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.bean.api.response.CodeCheckResultResponse;
import com.aldara.mall.bean.api.response.CodeImgResponse;
import com.aldara.mall.bean.api.request.DepositRequest;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.util.LoadCallback;
import com.aldara.mall.view.CodeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.jalrator.lib.core.entity.request.ServerRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 提现验证码界面
 *
 */
public class DepositCodeActivity extends CoreActivity implements LoadCallback{

    @BindView(id = R.id.codetophone_txt)   private TextView phoneText;
    @BindView(id = R.id.et_bc_mobilecode)  private EditText codeInput;
    @BindView(id = R.id.sendcode_txt,click=true)    private TextView sendCodeText;  //发送验证码
    @BindView(id = R.id.bt_bc_commit,click=true)     private Button commitButton;
    @BindView(id = R.id.refresh_img,click=true)      private ImageView refreshImage;  //刷新验证图片
    @BindView(id = R.id.close_img,click=true)      private ImageView closeImage;
    /**
     * Displays the image and reports the user's result through onLoaded; it is registered as the
     * callback in initWidget.
     */
    @BindView(id = R.id.getcode_view)      private CodeView  codeView;
    @BindView(id = R.id.codecheck_layout) private LinearLayout codeCheckLayout;
    /**
     * Filled from the launch bundle; DepositForActivity puts mobile, money and bankname under
     * these keys.
     */
    @BindData(key ="mobile")               private String mobile;
    @BindData(key ="money")                private String money;
    @BindData(key ="bankname")              private String bankName;

    /**
     * Created lazily by startCountdown and dropped by stopCountdown, because a cancelled Timer
     * cannot schedule again.
     */
    private Timer  timer;
    /**
     * positionX comes from the user's move reported by codeView, positionY from the image
     * response; both go to the check request and to the SMS request.
     */
    private int  positionX,positionY;
    /**
     * Server answer of the position check, "0" or "1" as handled in checkCode, later forwarded as
     * check_code with the SMS request.
     */
    private String checkResult;

    /**
     * Seconds left before the send link is enabled again; stopCountdown resets it to 60.
     */
    private int countdown = 60;

    /**
     * Runs on the Timer thread, so it only posts a message and leaves all view work to the
     * handler.
     */
    private TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            countdownHandler.sendMessage(message);
        }
    };

    /**
     * Created with the activity on the main thread, so each message is handled where views may be
     * changed. Each message is one tick: from 60 the first tick shows 59, and the 60th tick
     * reaches 0, restores the label, enables it and stops the timer.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdown--;
            sendCodeText.setText(countdown+"秒后重发");
            if (countdown == 0) {
                sendCodeText.setText("发送验证码");
                sendCodeText.setEnabled(true);
                stopCountdown();
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_deposit_code);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        phoneText.setText(SystemTool.hidePhoneNumber(mobile));
        codeView.setCallbank(this);
        // Requested at once so the image is ready before the user opens the check panel.
        loadCaptcha();
    }

    @Override
    public void onLoaded(int tag, String positionx) {
        // Tag 0 carries the x position the user chose; tag 1 follows a passed check.
        switch (tag){
            case 0:
                // Stored as an int for sendVerifyCode while the raw string goes to checkCode; a
                // non-numeric value throws NumberFormatException here.
                positionX=Integer.parseInt(positionx);
                checkCode(positionx);
                break;
            case 1:
                // Hides the panel and requests the SMS with the coordinates and result stored by
                // the earlier steps.
                codeCheckLayout.setVisibility(View.INVISIBLE);
                sendVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Checked before every click, so closing or refreshing the panel also needs a connection.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showDialogError("请检查您的网络连接");
            return;
        }

        switch (v.getId()) {
            case R.id.bt_bc_commit:
                // Only an empty or whitespace-only entry is rejected here; the code itself is
                // judged by the server in checkRandCode.
                if (codeInput.getText().toString().trim().length() < 1){
                    activity.showToast("请输入验证码");
                    return;
                }else{
                    checkRandCode();
                }
                break;
            case R.id.sendcode_txt:
                // Opening the panel sends nothing; the SMS request is made only from onLoaded with
                // tag 1.
                codeCheckLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.close_img:
                codeCheckLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.refresh_img:
                // A new image also replaces positionY, so later checks use the new target.
                loadCaptcha();
                break;
        }
    }
    /**
     * Fetches the image URL and its y coordinate, then loads the bitmap and hands both to
     * codeView.
     */
    private void loadCaptcha() {
        dialogLoading.show();
        ServerRequest serverRequest = new ServerRequest();
        serverRequest.setServerUrl("https://api.shop.example/mobile/getPreForMsg.do");
        remote.query(serverRequest, CodeImgResponse.class, new ResponseCallback<CodeImgResponse>() {
            @Override
            public void onResponse(CodeImgResponse response)
            {
            dialogLoading.hide();
            String imgurl = response.getUrl();
            // Kept for checkCode and sendVerifyCode; the same value goes to codeView with the
            // bitmap.
            positionY=Integer.parseInt(response.getY());
            KJLoger.d("验证码","=====imgurl="+imgurl);
            KJLoger.d("验证码","=====y="+positionY);
            BitmapUtils bt = new BitmapUtils(activity);
            // This ImageView is never added to the layout; it only serves as the load target so
            // the callback receives the decoded bitmap.
            ImageView im = new ImageView(activity);
            bt.display(im , imgurl , new BitmapLoadCallBack<ImageView>() {

                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                            BitmapDisplayConfig config, BitmapLoadFrom from) {
                    showBitmap(container , uri, bitmap, config, from);
                }

                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    showPlaceholder(container , uri, drawable);
                }

                public void showBitmap(ImageView container, String uri, Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {
                        codeView.setBit(bitmap,positionY);
                    }

                    public void showPlaceholder(ImageView container, String uri, Drawable drawable) {

                    }
                });
            }
        });

    }
    private void checkCode(String positionx) {
        dialogLoading.show();
        KJLoger.d("移动的坐标",positionx+"========use=="+positionY);

        // Coordinates travel as query parameters, e.g. x "120" and positionY 45 give
        // ...checkCode.do?x=120&y=45.
        String url="https://api.shop.example/mobile/checkCode.do?x="+positionx+"&y="+positionY;
        ServerRequest serverRequest = new ServerRequest();
        serverRequest.setServerUrl(url);
        remote.query(serverRequest, CodeCheckResultResponse.class, new ResponseCallback<CodeCheckResultResponse>() {
            @Override
            public void onResponse(CodeCheckResultResponse response)
            {
                dialogLoading.hide();
                checkResult= response.getResult();
                KJLoger.d("检验","=====checkcode="+checkResult);
                // Any result other than "0" or "1" leaves the panel as it is.
                if(checkResult.equals("0"))
                {
                    codeView.showFailure();
                }
                else if(checkResult.equals("1")){
                    codeView.showSuccess();
                    // Only hides the panel; the SMS is not requested from here.
                    codeCheckLayout.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * Requests the SMS for the launch mobile number, passing the coordinates and the last check
     * result; the countdown starts only if the server reports success.
     */
    private void sendVerifyCode() {
        UserAccountService userAccountWork=new UserAccountService();

        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(mobile);
        request.setType("sendMessage");
        request.setNamespace("base");
        request.setX(positionX+"");
        request.setY(positionY+"");
        request.setCheck_code(checkResult);

        userAccountWork.updateSendVerifyCode(request, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    startCountdown();
                    // The send link stays disabled until the countdown handler reaches 0.
                    sendCodeText.setEnabled(false);

                }else{
                    showDialog(response);
                }
            }
        });
    }

    /**
     * First of two server calls on commit: the typed code is checked, and only on success is the
     * withdrawal submitted.
     */
    private void checkRandCode() {
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setRand(codeInput.getText().toString());
        request.setType("checkRand");
        request.setNamespace("base");
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse data) {
                if (GeneralResponse.isSuccess(data)) {
                    // Re-reads the field untrimmed, so the code submitted is the text just checked
                    // unless it was edited meanwhile.
                    submitDeposit(codeInput.getText().toString());

                } else {
                    activity.showToast(data);
                }
            }
        });
    }

    /**
     * Sends amount and code; success opens the result screen with tag 0, which
     * DepositResultsActivity shows as the submitted state.
     */
    private void submitDeposit(String rand) {
        DepositRequest request=new DepositRequest();
        request.setType("cash");
        request.setMoney(money);
        request.setRand(rand);
        remote.update(request, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse data) {
                if (GeneralResponse.isSuccess(data)) {
                    Bundle bundle=new Bundle();
                    bundle.putInt("tag", 0);
                    bundle.putString("money", money);
                    bundle.putString("bankname", bankName);
                    activity.showActivity(DepositResultsActivity.class, bundle);

                } else {
                    showDialog(data);
                }
            }
        });
    }

    /**
     * Reuses the existing timer and task or recreates them after stopCountdown cleared them; the
     * first tick comes after 100 ms, then one every second.
     */
    private void startCountdown() {
        if (timer == null)
            timer = new Timer();
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    countdownHandler.sendMessage(message);
                }
            };
        }
        if (timer != null && countdownTask != null) {
            timer.schedule(countdownTask, 100, 1000);
        }
    }

    /**
     * Cancels both and drops the references, since neither a cancelled Timer nor a cancelled
     * TimerTask can be scheduled again, then restores 60 for the next send.
     */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdown = 60;
    }

}

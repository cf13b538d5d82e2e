/*
 * Runs a phone verification screen that is gated by a slide-image check. On start it masks the
 * passed mobile number, registers itself as the CodeView's LoadCallback and fetches a puzzle image
 * together with its y coordinate. Tapping the send text only reveals the check panel. The CodeView
 * then reports a drag x through onLoaded, which is verified with the server, and a later
 * onLoaded(1) sends the SMS carrying x, y and the stored check result. A successful send starts a
 * one-second countdown that keeps the send text disabled, and committing a typed code checks it
 * and moves on to the password update screen.
 */
package com.aldara.mall.ui.user;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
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

public class ChangeForCodeActivity extends CoreActivity implements LoadCallback {

    /**
     * Filled from the launching data under key "mobile"; it is shown masked and sent as the SMS
     * target.
     */
    @BindData(key = "mobile")
    private String mobile;
    @BindView(id = R.id.codetophone_txt)
    private TextView phoneHintText;
    @BindView(id = R.id.et_bc_mobilecode)
    private EditText codeInput;
    @BindView(id = R.id.sendcode_txt, click = true)
    private TextView sendCodeText;
    @BindView(id = R.id.bt_bc_commit, click = true)
    private Button commitButton;
    @BindView(id = R.id.refresh_img, click = true)
    private ImageView refreshImage;
    @BindView(id = R.id.close_img, click = true)
    private ImageView closeImage;
    @BindView(id = R.id.getcode_view)
    private CodeView codeView;
    @BindView(id = R.id.codecheck_layout)
    private LinearLayout codeCheckLayout;

    private Timer timer;
    /**
     * Drag x reported by the CodeView in onLoaded(0); it is reused as the x field of the SMS
     * request.
     */
    private int clickX;
    /**
     * Vertical position from the image response; it places the piece in CodeView and is sent both
     * in the check URL and in the SMS request.
     */
    private int clickY;
    /**
     * Only checkCode assigns it, so it stays null until a check has returned; it is sent as
     * check_code.
     */
    private String checkResult; // 检验结果
    /**
     * stopCountdown restores it to 60, so each new send counts down from the full value again.
     */
    private int countdownSeconds = 60; // 倒计时秒数

    // 定时器任务
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            handler.sendMessage(message);

        }

    };

    // 用于更新计时器UI
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdownSeconds--;
            sendCodeText.setText(countdownSeconds + "秒后重发");

            if (countdownSeconds == 0) {
                sendCodeText.setText("发送验证码");
                sendCodeText.setEnabled(true);
                stopCountdown();
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_change_for_code);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        phoneHintText.setText(SystemTool.hidePhoneNumber(mobile));
        // Drag results and the request to send come back through onLoaded.
        codeView.setCallbank(this);
        loadCodeImage();
    }

    @Override
    public void onLoaded(int what, String success) {
        // what 0 carries the dragged x as decimal text, which is parsed and then checked; what 1
        // hides the panel and sends the SMS. Other codes are ignored, and non-numeric text in case
        // 0 throws NumberFormatException.
        switch (what) {
            case 0:
                clickX = Integer.parseInt(success);
                checkCode(success);
                break;
            case 1:
                codeCheckLayout.setVisibility(View.INVISIBLE);
                sendVerifyCode();
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The network test runs before every tap handled here, including closing the panel.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showDialogError("请检查您的网络连接");
            return;
        }

        switch (v.getId()) {
            // Sending waits for the slide check to pass; this only shows the panel.
            case R.id.sendcode_txt:
                codeCheckLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_bc_commit:
                // Only an empty input is rejected locally; the code itself is judged by the
                // server.
                if (codeInput.getText().toString().length() < 1) {
                    activity.showToast("请输入验证码");
                } else {
                    submitVerifyCode();
                }
                break;
            case R.id.refresh_img:
                loadCodeImage();
                break;
            case R.id.close_img:
                codeCheckLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Fetches the image URL and y from the server, then downloads the bitmap into a throwaway
     * ImageView only to get the Bitmap for CodeView. Calling it again, as the refresh icon does,
     * replaces both the image and clickY.
     */
    private void loadCodeImage() {
        dialogLoading.show();
        ServerRequest request = new ServerRequest();
        String imgUrl = "http://api.shop.example/mobile/getPreForMsg.do";
        request.setServerUrl(imgUrl);
        remote.query(request, CodeImgResponse.class, new ResponseCallback<CodeImgResponse>() {
            @Override
            public void onResponse(CodeImgResponse object) {
                dialogLoading.hide();
                String url = object.getUrl();
                // Set before the bitmap load starts, so showBitmap hands CodeView the y that
                // matches this image.
                clickY = Integer.parseInt(object.getY());
                KJLoger.d("验证码", "=====imgurl=" + url);
                KJLoger.d("验证码", "=====y=" + clickY);

                BitmapUtils bitmapUtils = new BitmapUtils(activity);
                ImageView imgxx = new ImageView(activity);
                bitmapUtils.display(imgxx, url, new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        showBitmap(container, uri, bitmap, config, from);
                    }

                    @Override
                    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                        handleLoadFailure(container, uri, drawable);
                    }

                    public void showBitmap(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        codeView.setBit(bitmap, clickY);
                    }

                    public void handleLoadFailure(ImageView container, String uri, Drawable drawable) {
                    }

                });

            }
        });
    }

    /**
     * Sends x and the stored y as query parameters. An answer of "0" shows failure and keeps the
     * panel open for another try; "1" shows success and hides the panel; any other answer changes
     * nothing on screen but is still kept in checkResult.
     */
    private void checkCode(String checkX) {
        dialogLoading.show();
        KJLoger.d("移动的坐标", checkX + "========use==" + clickY);
        String chursr = "http://api.shop.example/mobile/checkCode.do?x=" + checkX + "&y=" + clickY;
        ServerRequest request = new ServerRequest();
        request.setServerUrl(chursr);
        remote.query(request, CodeCheckResultResponse.class, new ResponseCallback<CodeCheckResultResponse>() {
            @Override
            public void onResponse(CodeCheckResultResponse object) {
                dialogLoading.hide();
                checkResult = object.getResult();
                KJLoger.d("检验", "=====checkcode=" + checkResult);
                if (checkResult.equals("0")) {
                    codeView.showFailure();
                } else if (checkResult.equals("1")) {
                    codeView.showSuccess();
                    codeCheckLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Only a successful send starts the countdown and disables the send text, so after a failed
     * send the text stays tappable.
     */
    private void sendVerifyCode() {
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(mobile);
        request.setType("sendMessage");
        request.setNamespace("base");
        request.setX(clickX + "");
        request.setY(clickY + "");
        request.setCheck_code(checkResult);
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse object) {
                activity.showToast(object);
                if (GeneralResponse.isSuccess(object)) {
                    startCountdown();
                    sendCodeText.setEnabled(false);
                }
            }
        });

    }

    /**
     * The typed code is checked under type checkRand. Success opens the password update screen and
     * finishes this one, so back does not return here; failure shows the server message.
     */
    private void submitVerifyCode() {
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setRand(codeInput.getText().toString());
        request.setType("checkRand");
        request.setNamespace("base");
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse object) {
                if (GeneralResponse.isSuccess(object)) {
                    activity.showActivity(UpdatePassWordActivity.class);
                    finish();
                } else {
                    activity.showToast(object);
                }
            }
        });
    }

    /**
     * Builds a new Timer and task when stopCountdown has nulled them, because a cancelled Timer or
     * an already scheduled TimerTask cannot be scheduled again. The first tick comes after 100 ms,
     * then one every 1000 ms.
     */
    private void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    handler.sendMessage(message);
                }
            };
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 100, 1000);
        }
    }

    /**
     * Cancels and drops both objects so that startCountdown recreates them, and resets the count
     * for the next round.
     */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        countdownSeconds = 60;
    }

}

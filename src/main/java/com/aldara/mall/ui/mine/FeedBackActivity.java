/*
 * Collects a feedback message and an optional contact from the user and submits them. widgetClick
 * checks the network before calling submitFeedback, which requires a non-empty message, sends the
 * request with a loading indicator and shows the server's message in a dialog. The input fields
 * are cleared only when that dialog is dismissed. Touches outside the focused field hide the
 * keyboard.
 */
package com.aldara.mall.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.FeedBackRequest;
import com.aldara.mall.common.tools.ResultCallback;
import com.aldara.mall.common.tools.api.FeedBackApi;
import com.aldara.mall.common.tools.view.KeyboardUtil;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;

public class FeedBackActivity extends CoreActivity {

    @BindView(id = R.id.tv_idea_title)
    TextView tv_idea_title;

    @BindView(id = R.id.bt_idea_back, click = true)
    LinearLayout bt_idea_back;

    @BindView(id = R.id.tv_idea_commit, click = true)
    TextView tv_idea_commit;

    @BindView(id = R.id.et_idea_message)
    EditText et_idea_message;

    @BindView(id = R.id.et_idea_QQ)
    EditText et_idea_QQ;

    private void submitFeedback() {
        FeedBackApi feedBackApi = new FeedBackApi();
        String feedback = et_idea_message.getText().toString();
        // The contact field may be empty; only the message is required.
        String test = et_idea_QQ.getText().toString();
        if (StringUtils.isEmpty(feedback)) {
            showToast("您的反馈意见不能为空!");
        } else {
            FeedBackRequest request = new FeedBackRequest();
            request.setDesc(feedback);
            request.setContact(test);
            // The reply message is shown whether or not the submission succeeded, and dismissing
            // the dialog clears both fields in either case.
            remote.updateForLoading(request, new ResultCallback<GeneralResponse>() {
                @Override
                public void onResult(GeneralResponse result) {
                    showDialog(result.getMsg(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            et_idea_message.setText("");
                            et_idea_QQ.setText("");
                        }
                    });
                }
            });
        }
    }

    /**
     * On ACTION_DOWN it hides the soft keyboard when the helper reports the touch should close it,
     * then dispatches normally. Other actions go to the window first and fall back to
     * onTouchEvent, as the default Activity dispatch does.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean right;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            right = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                right = true;
            } else
                right = onTouchEvent(ev);
        }
        return right;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.a_feed_back);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The back control is a LinearLayout bound with click enabled, so its clicks are
            // routed here like a button's.
            case R.id.bt_idea_back:
                finish();
                break;
            case R.id.tv_idea_commit:
                // Without a network no request is built; a tip is shown instead, and the entered
                // text is kept.
                if (!GeneralResponse.isNetworkAvailable(activity)) {
                    showTip("请您检查网络连接");
                } else {
                    submitFeedback();
                }
                break;
            default:
                break;
        }
    }
}

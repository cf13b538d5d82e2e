/*
 * Collects a written review and three star ratings for one order and posts them through
 * EvaluationApi. Listeners set on the rating bars in initData copy each bar's progress into point1
 * to point3. A click on the commit button first checks the network, then runs submitEvaluation,
 * which validates the text and all three scores before sending them with orderId and a fixed
 * overall point. dispatchTouchEvent hides the soft keyboard when a touch starts outside the
 * focused text field.
 */
package com.aldara.mall.ui.order;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.EvaluationRequest;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.api.EvaluationApi;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class EvaluationActivity extends CoreActivity {
    @BindView(id = R.id.et_evaluation_content)
    EditText et_evaluation_content;

    @BindView(id = R.id.ratingBar1)
    RatingBar ratingBar1;

    @BindView(id = R.id.ratingBar2)
    RatingBar ratingBar2;

    @BindView(id = R.id.ratingBar3)
    RatingBar ratingBar3;
    @BindView(id = R.id.checkbox_evaluation_name)
    CheckBox checkbox_evaluation_name;

    @BindView(id = R.id.bt_evaluation_commit, click = true)
    Button bt_evaluation_commit;
    /**
     * Filled from the launch data under "default-data" and sent as the order being reviewed.
     */
    @BindData(key = "default-data")
    int orderId;


    /**
     * Overall score sent with every review; nothing in this class changes it from 5.
     */
    private int point = 5;
    /**
     * A value of 0 means the bar has not been touched, and submitEvaluation blocks sending until
     * each of the three scores is nonzero.
     */
    int point1 = 0; // 评分 1
    int point2 = 0; // 评分 2
    int point3 = 0;   //  评分 3


    private void submitEvaluation() {
        String contents = et_evaluation_content.getText().toString();
        // Checks run in order and stop at the first failure; with text entered and point1 at 3 but
        // point2 at 0, only the service prompt appears and nothing is sent.
        if (StringUtils.isEmpty(contents)) {
            showToast("评价内容不能为空!");
        } else if ((point1) == 0) {
            showToast("请您对商品质量进行评价！");
        } else if ((point2) == 0) {
            showToast("请您对服务进行评价！");
        } else if ((point3) == 0) {
            showToast("请您对发货速度进行评价！");
        } else {
            EvaluationRequest request = new EvaluationRequest();
            request.setContents(contents);
            request.setPoint(point);
            request.setPoint1(point1);
            request.setPoint2(point2);
            request.setPoint3(point3);
            request.setOrderId(orderId);
            EvaluationApi commitInfo = new EvaluationApi();
            commitInfo.updateEvaluation(request, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse bean) {
                    // Both branches show the server's response, and the screen stays open either
                    // way.
                    if (GeneralResponse.isSuccess(bean)) {
                        showToast(bean);
                    } else {
                        showToast(bean);
                    }
                }
            });
        }

    }

    public RatingBar initRatingBar1() {
        // Turning off indicator mode lets the user drag the bar instead of only displaying a
        // value.
        ratingBar1.setIsIndicator(false);
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stores the bar's integer progress rather than the float rating argument, so the
                // score stays 0 until the bar first changes.
                point1 = ratingBar1.getProgress();
            }
        });
        return ratingBar1;
    }

    public RatingBar initRatingBar2() {
        ratingBar2.setIsIndicator(false);
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                point2 = ratingBar2.getProgress();
            }
        });
        return ratingBar2;
    }

    public RatingBar initRatingBar3() {
        ratingBar3.setIsIndicator(false);
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                point3 = ratingBar3.getProgress();
            }
        });
        return ratingBar3;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is only considered on ACTION_DOWN, so one tap outside the field hides it
        // once rather than on every move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // After the keyboard check, down events still take the normal Activity dispatch path.
            return super.dispatchTouchEvent(ev);
        }
        // Other events follow the same route as Activity.dispatchTouchEvent, whose only extra
        // step, onUserInteraction, is reserved for ACTION_DOWN.
        if (this.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    public void initData() {
        super.initData();
        // Needs the @BindView rating bars to be set already, since each init method calls methods
        // on its bar directly.
        initRatingBar1();
        initRatingBar2();
        initRatingBar3();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.tvTitle.setText("发表评论");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The network check comes before the id switch, so no click is handled while offline.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showToast("请您检查网络连接");
        } else {
            switch (v.getId()) {
                // Only the commit button is bound with click enabled, so it is the only case
                // handled here.
                case R.id.bt_evaluation_commit:
                    submitEvaluation();
                    break;
            }
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_evaluation);
    }

}

/*
 * Collects user feedback: one category picked from a six-option grid, a required message and an
 * optional contact, sent as a feedback request through remote.update. The submit button is enabled
 * only while the message is non-empty, and submitFeedback checks the category and the message
 * again before sending. The click listener keeps the grid's selection in selectedIndex, while
 * selectedType is set only when the adapter redraws the selected cell. A touch outside the focused
 * EditText hides the soft keyboard.
 */
package com.aldara.mall.ui.myuser;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.FeedBackRequest;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.util.ListDataAdapter;
import com.aldara.mall.util.LZGridView;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 常见问题反馈
 *
 */
public class FeedBackActivity extends CoreUserActivity {

    @BindView(id = R.id.et_feedback_msg)    private EditText feedbackMsgEdit;
    /**
     * Sent as contact_way exactly as typed, so it may be empty; only the message box drives the
     * submit button.
     */
    @BindView(id = R.id.et_feedback_qq)    private EditText qqEdit;
    /**
     * Starts disabled in onUserReady; click = true routes taps to widgetClick.
     */
    @BindView(id = R.id.bt_feedback_commit, click = true)    private Button commitButton;
    // 输入框的值
    private String feedbackMsg = "";

    private List<String> feedbackTypes = new ArrayList<String>();
    private ListDataAdapter<String> optionAdapter;
    @BindView(id = R.id.grid_feedback)    private LZGridView feedbackGrid;
    /**
     * -1 means no option is chosen, so no cell matches in bindView and selectedType stays empty,
     * which submitFeedback rejects.
     */
    private int selectedIndex = -1;
    private String selectedType="";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void onUserReady() {
        // Disabled before the watcher is added, because the box starts empty and no text change
        // has fired yet.
        commitButton.setEnabled(false);
        feedbackMsgEdit.addTextChangedListener(feedbackTextWatcher);
        // The cells appear in this order, and the chosen string itself is sent as feedback_type.
        feedbackTypes.add("租赁流程");
        feedbackTypes.add("物流问题");
        feedbackTypes.add("售后服务");
        feedbackTypes.add("积分/优惠券");
        feedbackTypes.add("新品提议");
        feedbackTypes.add("其他建议");
        setupFeedbackGrid();
    }

    /* 提交反馈 */
    private void submitFeedback() {
        if (StringUtils.isEmpty(selectedType)) {
            showDialogError("请选择反馈问题");
        } else if (StringUtils.isEmpty(feedbackMsgEdit.getText().toString())) {
            showDialogError("建议不能为空");
        } else {
            FeedBackRequest feedBackRequest = new FeedBackRequest();
            feedBackRequest.setType("feedback");
            feedBackRequest.setFeedback_type(selectedType);
            // The message is read from the box again rather than from feedbackMsg, so the sent
            // text is what is on screen.
            feedBackRequest.setFeedback_content(feedbackMsgEdit.getText().toString());
            feedBackRequest.setContact_way(qqEdit.getText().toString());

            remote.update(feedBackRequest, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(final GeneralResponse response) {
                    // The callback passes the response to showSuccessFinishFor1s without checking
                    // it here.
                    activity.showSuccessFinishFor1s(response);
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The network check runs before the id switch, so without a connection every click only
        // shows the error dialog.
        if (!GeneralResponse.isNetworkAvailable(this)) {
            showDialogError("请检查您的网络连接");
            return;
        }
        switch (v.getId()) {
            case R.id.bt_feedback_commit:// 提交反馈
                submitFeedback();
                break;

            default:
                break;
        }
    }

    /**
     * 监听反馈内容变化
     */
    TextWatcher feedbackTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Stores the current text in feedbackMsg and enables submit only when it is non-empty,
            // so clearing the box disables the button again.
            feedbackMsg = feedbackMsgEdit.getText().toString();
            if (StringUtils.isEmpty(feedbackMsg)) {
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
     * 隐藏屏幕键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard, and that event still goes through the normal
        // super dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, ev)) {
                InputMethodManager manager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }

            /** 以下代码为事件加一个穿透 **/
            return super.dispatchTouchEvent(ev);
        }
        /** 以下代码为事件加一个穿透 **/
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached for non-down events only when the window's view hierarchy did not consume them,
        // the same fallback the default Activity dispatch uses.
        return this.onTouchEvent(ev);
    }

    /**
     * 配置反馈选项
     */
    private void setupFeedbackGrid() {
        // Each cell is styled by whether it is the selected one, and this bind step is also where
        // selectedType gets updated.
        optionAdapter = new ListDataAdapter<>(FeedBackActivity.this,feedbackTypes,R.layout.item_grid_feedback,new ListDataAdapter.ViewBinder<String>() {
            @Override
            public void bindView(View view, List<String> list, int index) {
                TextView feedbackText = (TextView) view.findViewById(R.id.tv_item_feedback);
                feedbackText.setText(list.get(index));

                if (selectedIndex == index) {
                    Log.i("====1===",list.get(selectedIndex));
                    // selectedType is assigned only here, as a side effect of drawing the selected
                    // cell. It therefore changes once notifyDataSetChanged redraws the grid, not
                    // in the click listener itself.
                    selectedType = list.get(selectedIndex);
                    feedbackText.setBackground(getResources().getDrawable(R.drawable.btn_normal_shape));
                    feedbackText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    feedbackText.setBackground(getResources().getDrawable(R.drawable.btn_enable1_shape));
                    feedbackText.setTextColor(getResources().getColor(R.color.text_color1));

                }
            }

        });
        feedbackGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Records the tapped position and redraws all cells, which restyles the old and
                // new selection and updates selectedType in bindView.
                selectedIndex = position;
                Log.i("===3====", selectedIndex + "wwwww");
                optionAdapter.notifyDataSetChanged();
            }
        });

        feedbackGrid.setAdapter(optionAdapter);
    }
}

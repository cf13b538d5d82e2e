/*
 * Collects a refund reason and a written description for one order and submits them to the refund
 * API. The order id comes from the launch extras. The reason is picked from a fixed five-item
 * dialog that sets a numeric reasonId, which stays at -1 until a pick is made. Taps go through
 * widgetClick, which does nothing without a network connection. Touch handling closes the soft
 * keyboard when EditTextTouchHelper reports a touch outside the focused edit text.
 */
package com.aldara.mall.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.RefundRequest;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.api.RefundApi;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class RefundActivity extends CoreActivity
{
    @BindView(click = true, id = R.id.bt_refund_commit)
    Button bt_refund_commit;
    @BindView(id = R.id.et_refund_instructions)
    EditText et_refund_instructions;
    /**
     * Filled from "default-data", the key OrderDetailsActivity uses when it opens this screen with
     * the order id.
     */
    @BindData(key = "default-data")
    int orderid;
    @BindView(click = true, id = R.id.rela_refund_cause)
    RelativeLayout rela_refund_cause;
    /**
     * -1 means no reason chosen yet. The dialog sets it to 1 to 5, and submitRefund sends it as
     * is.
     */
    int reasonId;
    @BindView(id = R.id.tv_refund_reason)
    TextView tv_refund_reason;
    
    public RefundActivity() {
        super();
        // Starting at -1 is what makes submitRefund refuse to send before a reason is picked.
        this.reasonId = -1;
    }
    
    /**
     * The checks run in order, reason first and then the description, and no request is sent
     * unless both pass.
     */
    private void submitRefund(final int orderId) {
        final String instructions = this.et_refund_instructions.getText().toString();
        if (this.reasonId == -1) {
            this.showToast("\u8bf7\u60a8\u9009\u62e9\u9000\u6b3e\u539f\u56e0\uff01");
            return;
        }
        if (StringUtils.isEmpty(instructions)) {
            this.showToast("\u8bf7\u60a8\u586b\u5199\u9000\u6b3e\u8bf4\u660e\uff01");
            return;
        }
        final RefundApi refundApi = new RefundApi();
        final RefundRequest requestModel = new RefundRequest();
        // The numeric reasonId and the typed description are sent. The dialog label itself is only
        // shown on screen, not sent.
        requestModel.setOrderId(orderId);
        requestModel.setReasonId(this.reasonId);
        requestModel.setReason(instructions);
        refundApi.updateRefund(requestModel, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(final GeneralResponse response) {
                // On success the server result is shown and the screen closes; otherwise it is
                // shown and the screen stays open for another try.
                if (GeneralResponse.isSuccess(response)) {
                    RefundActivity.this.showToast(response);
                    RefundActivity.this.finish();
                    return;
                }
                RefundActivity.this.activity.showToast(response);
            }
        });
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // Touch downs hide the keyboard if needed and then go through the normal activity
        // dispatch. Every other action goes straight to the window, and only falls back to
        // onTouchEvent when the window does not consume it.
        boolean superDispatchTouchEvent = true;
        // On a touch down that falls where EditTextTouchHelper says to hide input, the soft
        // keyboard for the focused view is closed before normal dispatch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final View currentFocus = this.getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(currentFocus, motionEvent)) {
                final InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so hiding the keyboard is skipped rather than
                // failing.
                if (null != inputMethodManager) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            superDispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        }
        else if (!this.getWindow().superDispatchTouchEvent(motionEvent)) {
            superDispatchTouchEvent = this.onTouchEvent(motionEvent);
        }
        return superDispatchTouchEvent;
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        // titleBar is not declared in this class, and its title is set only after super.initWidget
        // has run.
        this.titleBar.tvTitle.setText("\u7533\u8bf7\u9000\u6b3e");
    }
    
    public void showReasonDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The position of each label fixes its reasonId, so reordering this array changes which id
        // the server gets for a label.
        final String[] array = new String[5];
        array[0] = "\u672a\u6309\u7ea6\u5b9a\u65f6\u95f4\u53d1\u8d27";
        array[1] = "\u534f\u5546\u4e00\u81f4\u9000\u6b3e";
        array[2] = "\u7f3a\u8d27";
        array[3] = "\u62cd\u9519/\u591a\u62cd/\u4e0d\u60f3\u8981";
        array[4] = "\u5176\u4ed6";
        builder.setTitle("\u8bf7\u9009\u62e9\u9000\u6b3e\u539f\u56e0");
        builder.setItems(array, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                // The tapped index is stored as reasonId index + 1, e.g. index 0 is 1 and index 4
                // is 5. The chosen label is shown in tv_refund_reason.
                switch (which) {
                    // An index outside 0 to 4 leaves both reasonId and the shown label unchanged.
                    default: {
                        break;
                    }
                    case 0: {
                        RefundActivity.this.reasonId = 1;
                        RefundActivity.this.tv_refund_reason.setText(array[0]);
                        break;
                    }
                    case 1: {
                        RefundActivity.this.reasonId = 2;
                        RefundActivity.this.tv_refund_reason.setText(array[1]);
                        break;
                    }
                    case 2: {
                        RefundActivity.this.reasonId = 3;
                        RefundActivity.this.tv_refund_reason.setText(array[2]);
                        break;
                    }
                    case 3: {
                        RefundActivity.this.reasonId = 4;
                        RefundActivity.this.tv_refund_reason.setText(array[3]);
                        break;
                    }
                    case 4: {
                        RefundActivity.this.reasonId = 5;
                        RefundActivity.this.tv_refund_reason.setText(array[4]);
                        break;
                    }
                }
            }
        });
        builder.create().show();
    }
    
    @Override
    public void setRootView() {
        this.setContentView(R.layout.activity_refund);
    }
    
    @Override
    public void widgetClick(final View view) {
        super.widgetClick(view);
        // The network check also blocks opening the reason dialog, not just submitting.
        if (!GeneralResponse.isNetworkAvailable(this.activity)) {
            this.showToast("\u8bf7\u60a8\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
            return;
        }
        switch (view.getId()) {
            case R.id.rela_refund_cause: {
                this.showReasonDialog();
                break;
            }
            case R.id.bt_refund_commit: {
                // Submits with the order id bound at launch. Every check and the request itself
                // happen in submitRefund.
                this.submitRefund(this.orderid);
                break;
            }
            default: {
                break;
            }
        }
    }
}

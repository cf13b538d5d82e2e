/*
 * Collects an invoice title and a content type and hands them back to the caller as one result
 * string. The two content radios set invoiceType, and the commit button validates and returns
 * "title+type" with RESULT_OK. The title-bar back button asks for confirmation before closing, and
 * touches outside the focused input hide the keyboard.
 */
package com.aldara.mall.ui.order;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;

public class InvoiceActivity extends CoreActivity {

    @BindView(id = R.id.et_invoice_info)
    private EditText invoiceInfoEdt;
    @BindView(click = true, id = R.id.rb_invoice_detials)
    private RadioButton detailsRb;
    @BindView(click = true, id = R.id.rb_invoice_office)
    private RadioButton officeRb;
    @BindView(click = true, id = R.id.bt_invoice_commit)
    private Button commitBtn;

    /**
     * Empty until a content radio is clicked; holds the label placed after the "+" in the result.
     */
    private String invoiceType = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_invoice);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rb_invoice_detials:
                invoiceType = "明细";
                break;
            case R.id.rb_invoice_office:
                invoiceType = "办公用品";
                break;
            case R.id.bt_invoice_commit:
                submitInvoice();
                break;
        }
    }

    /**
     * The title is checked before the type. Example: title ABC with the office radio returns
     * "ABC+办公用品" under the invoice extra.
     */
    private void submitInvoice() {
        String invoiceInfo = invoiceInfoEdt.getText().toString();
        if (StringUtils.isEmpty(invoiceInfo)) {
            showDialogError("请您填写发票抬头");
        } else if (StringUtils.isEmpty(invoiceType)) {
            showDialogError("请您选择发票内容");
        } else {
            Intent intent = new Intent();
            intent.putExtra("invoice", invoiceInfo + "+" + invoiceType);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Routes the title bar's back button through showExitDialog so unsaved input is not
        // dropped without asking.
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
    }

    public void showExitDialog() {
        // Only a click on the view with id btn_ok finishes; any other button leaves the form open
        // with its input.
        MyDialogTool.showChooseDialog(this.activity, "提示", "您确定放弃编辑？", new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        activity.finish();
                        break;
                }
            }
        });
    }

    /**
     * On ACTION_DOWN, hides the soft keyboard when EditTextTouchHelper says the touch falls outside the
     * focused input, then dispatches as usual. Other events go straight to the window, falling
     * back to onTouchEvent when nothing consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getSystemService can return null, in which case hiding the keyboard is skipped.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            result = super.dispatchTouchEvent(ev);
        } else if (getWindow().superDispatchTouchEvent(ev)) {
            result = true;
        } else {
            result = onTouchEvent(ev);
        }
        return result;
    }
}

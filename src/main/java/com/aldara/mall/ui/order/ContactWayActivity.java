/*
 * Shows a support chat account and phone line with two-tone styled labels, and offers copying the
 * account to the clipboard or calling through a dialog.
 */
package com.aldara.mall.ui.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.MyDialogTool;

import org.kymjs.kjframe.ui.BindView;

public class ContactWayActivity extends CoreActivity {

    @BindView(id = R.id.tv_contact_weixin)
    TextView weixinText;

    @BindView(id = R.id.tv_contact_call)
    TextView callText;

    @BindView(id = R.id.bt_copy, click = true)
    Button copyButton;

    @BindView(id = R.id.bt_call, click = true)
    Button callButton;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_contact_way);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        SpannableString spanString1 = new SpannableString("微信号：mallservice");
        SpannableString spanString2 = new SpannableString("客服电话：400-1234567");

        // Ranges 0 to 3 and 4 to the end style the label and the value apart, leaving the
        // full-width colon at index 3 unstyled; the phone string splits at 4 and 5 the same way.
        spanString1.setSpan(new TextAppearanceSpan(this, R.style.style_contact_color1),
                0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString1.setSpan(new TextAppearanceSpan(this, R.style.style_contact_color2),
                4, spanString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString2.setSpan(new TextAppearanceSpan(this, R.style.style_contact_color1),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString2.setSpan(new TextAppearanceSpan(this, R.style.style_contact_color2),
                5, spanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        weixinText.setText(spanString1, TextView.BufferType.SPANNABLE);
        callText.setText(spanString2, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.bt_copy:
                // The copied text is read back from the TextView, so it follows whatever is
                // displayed; with the current string, substring(4) yields mallservice.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the account name after the label and colon (from index 4) is copied.
                cmb.setText(weixinText.getText().toString().substring(4));
                showToast("复制成功");
                break;
            case R.id.bt_call:
                // Calling is left entirely to the dialog helper, which receives only the activity.
                MyDialogTool.alertDialog_lz_phone(activity);
                break;
        }
    }

}

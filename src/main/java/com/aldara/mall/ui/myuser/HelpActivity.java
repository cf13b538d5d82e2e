/*
 * Shows the help-center screen and routes taps on its four rows. The phone and chat rows first
 * show a confirmation dialog and act only when its OK button is pressed. The FAQ and feedback rows
 * open their screens directly.
 */
package com.aldara.mall.ui.myuser;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.MyDialogTool;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 帮助中心
 */
public class HelpActivity extends CoreActivity {
    /**
     * click = true registers each row so that its taps reach widgetClick; a row bound without it
     * would never reach the switch below.
     */
    @BindView(id = R.id.rela_help_line, click = true)
    private RelativeLayout lineLayout;
    @BindView(id = R.id.rela_help_phone, click = true)
    private RelativeLayout phoneLayout;
    @BindView(id = R.id.rela_help_problem, click = true)
    private RelativeLayout problemLayout;
    @BindView(id = R.id.rela_help_message, click = true)
    private RelativeLayout messageLayout;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_help);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //在线客服
            case R.id.rela_help_line:
                launchQq();
                break;
            //客服电话
            case R.id.rela_help_phone:
                callCustomerService();
                break;
            //常见问题
            case R.id.rela_help_problem:
                // QuestionActivity is handed the page address under the "url" key and its heading
                // under "title", so these key names must match what that screen reads.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.shop.example/app/alipay3.0/userFAQ.html?pageHtml=app");
                bundle.putString("title", "常见问题");
                activity.showActivity(QuestionActivity.class, bundle);
                break;
            //意见反馈
            case R.id.rela_help_message:
                activity.showActivity(FeedBackActivity.class);
                break;

        }
    }

    //拨打电话
    public void callCustomerService() {
        // The listener checks the clicked view's id, so the dialer starts only for the OK button.
        // Any other button in the dialog does nothing here.
        MyDialogTool.showChooseDialog(activity,
                "即将进行通话",
                "是否确认与400-000-0000进行通话",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            SystemTool.startTel("4000000000", activity);
                        }
                    }
                });
    }

    /**
     * Follows the same confirm-then-act pattern as callCustomerService, opening the chat with the
     * configured account only after OK is pressed.
     */
    private void launchQq() {
        MyDialogTool.showChooseDialog(activity,
                "即将启动QQ",
                "是否确认启动",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            SystemTool.openQQChat("123456789", activity);
                        }
                    }
                });
    }
}

/*
 * Lets the user choose where to withdraw: the bank row opens DepositForActivity, and the Alipay
 * row opens DepositAlipayActivity when the session user already has an Alipay open id. Without
 * one, a dialog's confirm button starts AlipayLoginTool.authorize with a redirect URI in the app's
 * own scheme that names this activity. When the activity is reached through such a URI,
 * onNewIntent and onResume read its "orderNo" query parameter and call loginByOrderNo. All of
 * these paths share loginCallback, which initWidget creates; on success it refreshes the user
 * info, then opens the Alipay withdrawal screen.
 */
package com.aldara.mall.ui.bank;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.response.LoginResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.AlipayLoginTool;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class ChooseCashWayActivity extends CoreActivity {

    
    @BindView(id = R.id.rl_cashway_bank, click = true)
    private RelativeLayout bankRow;
    @BindView(id = R.id.rl_cashway_alipay, click = true)
    private RelativeLayout alipayRow;

    /**
     * Assigned in initWidget; onNewIntent, onResume and the dialog all pass this field, so
     * initWidget has to run before they do.
     */
    private ResponseCallback<LoginResponse> loginCallback;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_choose_cashway);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();

        if (uri != null) {
            String orderNo = uri.getQueryParameter("orderNo");
            KJLoger.d("支付宝", "==getSchme=orderNo=" + orderNo);
            AlipayLoginTool helper = new AlipayLoginTool(ChooseCashWayActivity.this);
            helper.loginByOrderNo(orderNo, loginCallback);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so as long as the launching intent carries a data URI, each resume
        // repeats loginByOrderNo with its orderNo.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String orderNo = uri.getQueryParameter("orderNo");
            KJLoger.d("支付宝", "==getSchme=orderNo=" + orderNo);
            AlipayLoginTool helper = new AlipayLoginTool(ChooseCashWayActivity.this);
            helper.loginByOrderNo(orderNo, loginCallback);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        loginCallback = new ResponseCallback<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    // The user info is refreshed after a successful login, and the inner callback
                    // then runs the same steps whatever the refresh reply holds: it sets
                    // RESULT_OK, closes after a delay and opens DepositAlipayActivity.
                    new UserAccountService().queryUserInfo(new ResponseCallback<UserInfoResponse>() {
                        @Override
                        public void onResponse(UserInfoResponse response) {
                            setResult(RESULT_OK);
                            finishFor1s();
                            activity.showActivity(DepositAlipayActivity.class);
                        }
                    });
                }
            }
        };
    }



    @Override
    public void widgetClick(View row) {
        super.widgetClick(row);
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showDialogError("请检查你的网络连接");
            return;
        }

        switch (row.getId()) {
            case R.id.rl_cashway_bank://往银行卡提现
                activity.showActivity(DepositForActivity.class);
                break;
            case R.id.rl_cashway_alipay://提现到支付宝
                String alipayOpenid = SessionCache.getUserInfo().getAlipay_open_id();
                // A null or empty open id means no Alipay account is bound, so the bind dialog is
                // shown instead of the withdrawal screen.
                if (alipayOpenid == null || alipayOpenid.equals("")) {
                    //显示支付宝登录对话框
                    MyDialogTool.showChooseDialogBtnName(activity, "提示", "您还没有绑定支付宝账号",
                            "换个方式", "马上绑定",
                            "绑定支付宝",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Only the confirm button starts authorization; clicks on any
                                    // other button reach default and do nothing here.
                                    switch (v.getId()) {
                                        case R.id.btn_ok:
                                            AlipayLoginTool helper = new AlipayLoginTool(ChooseCashWayActivity.this);
                                            String redirectURI = "shopapp://ChooseCashWayActivity";
                                            helper.authorize(redirectURI, loginCallback);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else {
                    activity.showActivity(DepositAlipayActivity.class);
                }
                break;
            default:
                break;
        }
    }

}

/*
 * Withdraws money to Alipay. On start it loads the account balance with a getVipMoney query, shows
 * it as the amount hint and binds an input limit to it. On commit the amount must be non-empty,
 * must not start with "." and must not be larger than the balance. Only then is it passed to
 * AlipayLauncher.deposit, and a successful reply opens DepositResultsActivity with the amount.
 */
package com.aldara.mall.ui.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.PriceRequest;
import com.aldara.mall.bean.api.response.PriceResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.AlipayLauncher;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;

/**
 * 提现到支付宝界面
 */
public class DepositAlipayActivity extends CoreActivity {

    @BindView(id = R.id.et_deposit_money)
    private EditText moneyEdit;
    @BindView(click = true, id = R.id.bt_deposit_commit)
    private Button commitButton;

    private String userMobile;// 用户手机号码
    AlipayLauncher depositManager;

    /**
     * Stays "0.00" until the balance query succeeds, so before that any amount that compares as
     * larger than zero is refused.
     */
    private String balance = "0.00";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_deposit_alipay);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Places the cursor after any text already in the field.
        moneyEdit.setSelection(moneyEdit.getText().length());
        userMobile = SessionCache.getUserInfo().getMobile();

        loadBalance();
        depositManager = new AlipayLauncher(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getScheme();
        intent.getData();
    }

    @Override
    public void widgetClick(View rows) {
        super.widgetClick(rows);
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showDialogError("请检查你的网络连接");
            return;
        }

        switch (rows.getId()) {
            case R.id.bt_deposit_commit:
                // Final so the deposit callback can pass the same amount to the results screen.
                final String amount = moneyEdit.getText().toString();

                if (StringUtils.isEmpty(amount)) {// 判断输入的金额是否存在
                    showDialogError("请输入提现金额");
                    return;
                }
                // The emptiness check above guarantees a first character here; ".5" is refused,
                // while "0.5" passes this check.
                if (amount.substring(0, 1).equals(".")) {// 判断客户的输入的金额格式是否正确
                    showDialogError("输入金额格式不对");
                    return;
                }
                // A result of 1 is treated as the amount exceeding the balance; for example, "120"
                // against a balance of "100.00" is refused with this dialog.
                if (MoneyUtils.compare(amount, balance) == 1) {
                    showDialogError("输入金额不能大于账户余额");
                    return;
                }

                depositManager.deposit(amount, new ResponseCallback<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        if (GeneralResponse.isSuccess(response)) {
                            Bundle bundle = new Bundle();
                            // Tag 1 and the typed amount are what the results screen receives for
                            // an Alipay withdrawal.
                            bundle.putInt("tag", 1);
                            bundle.putString("money", amount);
                            activity.showActivity(DepositResultsActivity.class, bundle);
                        }
                    }
                });

                break;
        }
    }


    /**
     * Only a successful reply changes anything; on failure the balance stays "0.00", the hint is
     * left as it was and no input limit is bound.
     */
    private void loadBalance() {
        ApiRequestHelper helper = new ApiRequestHelper();
        PriceRequest request = new PriceRequest();
        request.setType("getVipMoney");
        helper.queryForLoading(request, PriceResponse.class, new ResponseCallback<PriceResponse>() {
            @Override
            public void onResponse(PriceResponse response) {
                if (PriceResponse.isSuccess(response)) {
                    balance = response.getData().getBalance();
                    moneyEdit.setHint("您的可用余额为" + balance);
                    applyInputFilter();
                }
            }
        });
    }

    /**
     * Called only after the balance has loaded, so the limit bound to the field uses the fetched
     * balance rather than the initial "0.00".
     */
    private void applyInputFilter() {
        MoneyUtils.bindAmountLimit(moneyEdit, balance, activity);
    }


}

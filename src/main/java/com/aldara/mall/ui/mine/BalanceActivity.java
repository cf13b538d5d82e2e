package com.aldara.mall.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.BalanceRequest;
import com.aldara.mall.bean.api.response.BalanceResponse;
import com.aldara.mall.common.tools.ResultCallback;
import com.aldara.mall.ui.core.CoreUserActivity;
import com.aldara.mall.ui.wallet.AccountsRechargeActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

/**
 * Shows the account balance and reloads it on every resume.
 */
public class BalanceActivity extends CoreUserActivity {

    @BindView(id = R.id.tv_balance)
    TextView tv_balance;

    @BindView(id = R.id.bt_lift, click = true)
    Button bt_lift;

    @BindView(id = R.id.bt_right, click = true)
    Button bt_right;

    final void loadBalance() {
        BalanceRequest request = new BalanceRequest();
        remote.queryForLoading(request, BalanceResponse.class, new ResultCallback<BalanceResponse>() {
            @Override
            public void onResult(BalanceResponse response) {
                // Code "200" shows the balance, and "300" shows the empty state. Network loss is
                // checked before "300", so with no network the no-network view is shown whatever
                // the code is.
                if (response.getErrCode().equals("200")) {
                    activityEmpty.showContent();
                    tv_balance.setText("¥ " + response.getData().getBalance());
                } else if (!GeneralResponse.isNetworkAvailable(activity)) {
                    activityEmpty.showNoNetwork();
                } else if (response.getErrCode().equals("300")) {
                    activityEmpty.showEmpty();
                } else {
                    activityEmpty.showError();
                }
            }
        });

    }

    /**
     * Retry and reload both refetch the balance. Without these listeners the error views would
     * have no way back.
     */
    private void bindEmptyViewListeners() {
        activityEmpty.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBalance();
            }
        });
        activityEmpty.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBalance();
            }
        });
    }

    @Override
    protected void loadUserData() {
        loadBalance();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        bindEmptyViewListeners();
    }

    /**
     * Reloading here refreshes the balance after returning from recharge. It also runs alongside
     * loadUserData, so two requests can be sent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.a_balance);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_lift:
                this.openActivity(AccountsRechargeActivity.class);
                break;
            case R.id.bt_right:
                this.showToast("暂未开通，敬请期待");
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the signed-in user's account balance and links to a recharge screen. loadBalance queries
 * the server with a loading indicator and switches the shared empty-state view between content,
 * no-network, empty and error states. It runs from loadUserData, on every onResume and from either
 * retry button on the empty view.
 */
package com.aldara.mall.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.BalanceRequest;
import com.aldara.mall.bean.api.response.BalanceResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.core.CoreUserActivity;
import com.aldara.mall.ui.wallet.AccountsRechargeActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

public class BalanceActivity extends CoreUserActivity {

    @BindView(id = R.id.tv_balance)
    TextView tv_balance;

    @BindView(id = R.id.bt_lift, click = true)
    Button bt_lift;

    @BindView(id = R.id.bt_right, click = true)
    Button bt_right;

    /**
     * Each call sends a fresh BalanceRequest; nothing is cached here, so the shown text reflects
     * the latest response received.
     */
    final void loadBalance() {
        BalanceRequest request = new BalanceRequest();
        remote.queryForLoading(request, BalanceResponse.class, new ResponseCallback<BalanceResponse>() {
            @Override
            public void onResponse(BalanceResponse response) {
                // Success shows the balance, and S1000 shows the empty state. Network loss is
                // checked before S1000, so with no network the no-network view is shown whatever
                // the code is.
                if (BalanceResponse.isSuccessLarger(response)) {
                    activityEmpty.hidden();
                    // The balance is shown as received after a yuan sign, with no formatting or
                    // rounding applied here.
                    tv_balance.setText("¥ " + response.getData().getBalance());
                } else if (!GeneralResponse.isNetworkAvailable(activity)) {
                    activityEmpty.lin_internet_show();
                } else if (response.getCode().equals("S1000")) {
                    activityEmpty.lin_empty_show();
                } else {
                    activityEmpty.lin_error_show();
                }
            }
        });

    }

    /**
     * Both retry buttons on the empty view repeat loadBalance; they are bound once from
     * initWidget.
     */
    private void bindEmptyViewListeners() {
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBalance();
            }
        });
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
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

    @Override
    protected void onResume() {
        // Reloading on resume refreshes the balance when the user comes back, for example from the
        // recharge screen.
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
                this.showActivity(AccountsRechargeActivity.class);
                break;
            case R.id.bt_right:
                // The second button opens nothing yet; it only shows a not-yet-available toast.
                this.showToast("暂未开通，敬请期待");
                break;
            default:
                break;
        }
    }
}

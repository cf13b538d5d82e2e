/*
 * Reports the outcome of a recharge. It receives a result flag (1 for a successful pay call, any
 * other value shown as failure) and the recharge number. initWidget sets the success or failure
 * tip at once, then fetches the recharge record with a TopUpResultsRequest to fill in status,
 * number, type, pay way, time and balance. On failure, a commit button is shown that reopens
 * PayWaySeclectActivity for the same recharge number and closes this screen.
 */
package com.aldara.mall.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.TopUpResultsRequest;
import com.aldara.mall.bean.api.response.TopUpResultsResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class TopUpResultsActivity extends CoreActivity {

    @BindView(id = R.id.iv_topup_result_tip)
    ImageView iv_topup_result_tip;
    @BindView(id = R.id.tv_topup_result_status)
    TextView tv_topup_result_status;
    @BindView(id = R.id.rela_topup_result_price)
    RelativeLayout rela_topup_result_price;
    @BindView(id = R.id.tv_topup_result_price)
    TextView tv_topup_result_price;
    @BindView(id = R.id.tv_topup_result_rechargeno)
    TextView tv_topup_result_rechargeno;
    @BindView(id = R.id.tv_topup_result_type)
    TextView tv_topup_result_type;
    @BindView(id = R.id.tv_topup_result_way)
    TextView tv_topup_result_way;
    @BindView(id = R.id.tv_topup_result_time)
    TextView tv_topup_result_time;
    @BindView(id = R.id.tv_topup_result_balance)
    TextView tv_topup_result_balance;
    @BindView(id = R.id.bt_topup_result_commit, click = true)
    Button bt_topup_result_commit;

    @BindData(key = "result")
    int result;

    @BindData(key = "rechargeno")
    String rechargeno;

    private void loadTopUpResult() {
        TopUpResultsRequest request= new TopUpResultsRequest();
        request.setRecharge_no(rechargeno);
        remote.queryForLoading(request, TopUpResultsResponse.class, new ResponseCallback<TopUpResultsResponse>() {
            @Override
            public void onResponse(TopUpResultsResponse response) {
                // The amount is filled only for result 1, matching initWidget, which shows
                // rela_topup_result_price only then; for any other result the price row stays
                // hidden and unset.
                if(result == 1) {
                    // For example, a recharge_account of 50 shows as "+ ¥50", while the balance
                    // below gets only the ¥ prefix.
                    tv_topup_result_price.setText("+ ¥"+ response.getData().getRecharge_account());
                }
                tv_topup_result_status.setText(response.getData().getRecharge_status());
                tv_topup_result_rechargeno.setText(response.getData().getRecharge_no());
                tv_topup_result_type.setText(response.getData().getRecharge_type());
                tv_topup_result_way.setText(response.getData().getRecharge_pay_type());
                tv_topup_result_time.setText(response.getData().getRecharge_time());
                tv_topup_result_balance.setText("¥"+response.getData().getUserbalance());
            }
        });

    }

    @Override
    public void initWidget() {
        super.initWidget();
        // result is the int put by PayWaySeclectActivity.openResultPage: 1 after a successful pay
        // call, 0 otherwise.
        if(result == 1) {
            iv_topup_result_tip.setImageResource(R.drawable.tip_recharge_success);
            rela_topup_result_price.setVisibility(View.VISIBLE);
        } else {
            iv_topup_result_tip.setImageResource(R.drawable.tip_recharge_failed);
            bt_topup_result_commit.setVisibility(View.VISIBLE);
        }
        // The tip image and button visibility are set before the fetch, so they show even if the
        // request never returns.
        loadTopUpResult();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.ac_topup_results);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_topup_result_commit:
                // With an empty recharge number, the button does nothing.
                if(!rechargeno.equals("")) {
                    Bundle extras = new Bundle();
                    extras.putString("default-data", rechargeno);
                    showActivity(PayWaySeclectActivity.class, extras);
                    // finish removes this result page, so Back from the new pay-way screen does
                    // not land on it again.
                    activity.finish();
                }
                break;
        }
    }
}

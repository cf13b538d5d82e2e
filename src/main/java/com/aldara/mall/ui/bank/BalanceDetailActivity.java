/*
 * Detail screen for one balance record: it binds seven text views (amount, state, type, balance,
 * note, time, order number) and takes an "id" extra, while its initWidget adds nothing beyond the
 * parent call.
 */
package com.aldara.mall.ui.bank;

import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class BalanceDetailActivity extends CoreActivity {

    @BindView(id = R.id.paymoney_txt)
    private TextView payMoneyText;

    @BindView(id = R.id.paystate_txt)
    private TextView payStateText;

    @BindView(id = R.id.paytype_txt)
    private TextView payTypeText;

    @BindView(id = R.id.paybalance_txt)
    private TextView payBalanceText;

    @BindView(id = R.id.paynote_txt)
    private TextView payNoteText;

    @BindView(id = R.id.paytime_txt)
    private TextView payTimeText;

    @BindView(id = R.id.payordernum_txt)
    private TextView orderNumText;
    /**
     * Filled by BindData from the launching intent's "id" extra.
     */
    @BindData(key = "id")
    private String orderId;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_balance_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();

    }
}

/*
 * Collects a withdrawal amount for the user's bound bank card and passes it on to
 * DepositCodeActivity. On start, two separate requests load the first bound card and the available
 * balance. The card response sets commitButton's tag, which decides whether the button leads to
 * the withdrawal or to adding a card. On commit the amount is checked against the loaded balance.
 * Picking another card through MyBankActivity updates the name and card text in onActivityResult.
 */
package com.aldara.mall.ui.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Bank;
import com.aldara.mall.bean.api.request.BankRequest;
import com.aldara.mall.bean.api.request.PriceRequest;
import com.aldara.mall.bean.api.response.BankReponse;
import com.aldara.mall.bean.api.response.PriceResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;

/**
 * 信用提现申请
 *
 */
public class DepositForActivity extends CoreActivity {


    @BindView(id = R.id.tv_deposit_name) private TextView nameText;
    @BindView(id = R.id.rela_deposit_card,click = true) private RelativeLayout cardLayout;
    @BindView(id = R.id.tv_deposit_card) private TextView cardText;
    @BindView(id = R.id.et_deposit_money) private EditText moneyInput;
    @BindView(id = R.id.bt_deposit_commit,click = true) private Button commitButton;

    /**
     * mobile comes from the session cache; inputMoney holds the amount read on the last commit.
     */
    private String mobile,inputMoney;
    /**
     * Stays "0.00" until loadBalance succeeds, so until then the commit check compares against
     * zero.
     */
    private String balance="0.00";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_deposit_for);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        mobile= SessionCache.getUserInfo().getMobile();
        loadBankCard();
        loadBalance();
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);

        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showDialogError("请检查您的网络连接");
            return;
        }

        switch (v.getId()) {
            case R.id.bt_deposit_commit:
                // Tag 0 means a card is bound and tag 1 means none; before loadBankCard answers
                // the tag is unset and neither branch runs.
                if(Integer.valueOf(0).equals(commitButton.getTag())){
                    inputMoney=moneyInput.getText().toString();
                    if(StringUtils.isEmpty(inputMoney)){
                        showDialogError("请输入提现金额");
                        return;
                    }
                    // Rejects amounts typed with a leading dot such as ".5"; the empty check runs
                    // first, so substring always has a character to read.
                    if (inputMoney.substring(0,1).equals(".")) {
                        showDialogError("输入金额格式不对");
                        return;
                    }
                    // A result of 1 from MoneyUtils.compare is treated as the amount exceeding the
                    // balance, e.g. "150" against "100.00".
                    if(MoneyUtils.compare(inputMoney,balance)==1){
                        showDialogError("输入金额不能大于账户余额");
                        return;
                    }
                    Bundle bundle=new Bundle();
                    bundle.putString("mobile",mobile);
                    bundle.putString("money",inputMoney);
                    // The label text, a bank name followed by 尾号 and four digits, travels on to
                    // the result screen.
                    bundle.putString("bankname",cardText.getText().toString());
                    activity.showActivity(DepositCodeActivity.class,bundle);
                }
                if(Integer.valueOf(1).equals(commitButton.getTag())){
                    activity.showActivity(AddBankCardActivity.class);
                }
                break;
            case R.id.rela_deposit_card:
                Bundle bundle=new Bundle();
                bundle.putInt("bank_tag",1);
                // Request code 0 is the one onActivityResult matches; bank_tag 1 is passed along
                // to MyBankActivity.
                activity.showActivityForResult(MyBankActivity.class,bundle,0);
                break;
        }
    }

    //加载银行卡
    private void loadBankCard(){
        ApiRequestHelper apiHelper=new ApiRequestHelper();
        BankRequest request=new BankRequest();
        request.setType("querybankcard");
        // Failed responses change nothing, so the button keeps no tag and commit does nothing.
        apiHelper.queryForLoading(request, BankReponse.class, new ResponseCallback<BankReponse>() {
            @Override
            public void onResponse(BankReponse response) {
                if(BankReponse.isSuccess(response)){
                    String card_num;
                    // Only the first card in the list is shown; a missing or empty list switches
                    // the button to the bind-card path.
                    if(response.getData()!=null&&response.getData().size()>0){
                        commitButton.setText("提交申请");
                        commitButton.setTag(0);
                        nameText.setText(response.getData().get(0).getReal_name());
                        String card=response.getData().get(0).getVip_bank_card();
                        // Keeps the last four characters, e.g. "6222021234567890" gives "7890";
                        // the card number needs at least four characters.
                        card_num=card.substring(card.length()-4,card.length());
                        cardText.setText(response.getData().get(0).getVip_bank_name()+" 尾号"+card_num);
                    }else {
                        commitButton.setText("去绑定银行卡");
                        commitButton.setTag(1);
                        nameText.setText("");
                        cardText.setText("");
                    }
                }
            }
        });
    }

    //请求余额
    private void loadBalance(){
        ApiRequestHelper apiHelper=new ApiRequestHelper();
        PriceRequest request=new PriceRequest();
        request.setType("getVipMoney");
        apiHelper.queryForLoading(request, PriceResponse.class, new ResponseCallback<PriceResponse>() {
            @Override
            public void onResponse(PriceResponse response) {
                if(PriceResponse.isSuccess(response)){
                    // Stored for the commit check and for the input limit set in updateMoneyHint.
                    balance=response.getData().getBalance();
                    moneyInput.setHint("您的可用余额为" + balance);
                    updateMoneyHint();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card picker's result with RESULT_OK is handled; data must then carry a Bank
        // under "bankcard".
        if (resultCode == RESULT_OK && requestCode == 0) {
            Bank bank= (Bank) data.getExtras().getSerializable("bankcard");
            if(bank!=null){
                String card_num;
                commitButton.setText("申请提现");
                // Choosing a card also moves a no-card button to the withdrawal path.
                commitButton.setTag(0);
                nameText.setText(bank.getReal_name());
                String card=bank.getVip_bank_card();
                card_num=card.substring(card.length()-4,card.length());
                cardText.setText(bank.getVip_bank_name() + " 尾号" + card_num);
            }
        }
    }
    private void updateMoneyHint() {
        // Applies the input limit through MoneyUtils using the loaded balance; it is called only
        // once the balance has arrived.
        MoneyUtils.bindAmountLimit(moneyInput,balance,activity);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果输入框获得焦点，点击输入框之外，输入框失去焦点并且隐藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A press outside the focused EditText hides the soft keyboard, then the event is
            // dispatched normally.
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, ev)) {
                // 隐藏键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null)
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent, the same order
        // Activity uses by default.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}

/*
 * Shows the outcome of a withdrawal from the tag, money and bankname in the launch bundle. Tag 0
 * is the submitted state, tag 1 hides the bank details and shows the Alipay service text, and any
 * other value shows the failure state. The submitted and failed states log a Umeng analytics event
 * carrying the masked phone number. The only button leaves the flow toward PriceInfoActivity.
 */
package com.aldara.mall.ui.bank;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.SessionCache;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

/**
 *信用提现结果
 *
 */
public class DepositResultsActivity extends CoreActivity {
    @BindView(id = R.id.im_dr_if)       private ImageView resultImage;
    @BindView(id = R.id.tv_dr_info)     private TextView infoText;
    @BindView(id = R.id.bt_dr_commit,click = true)  private Button commitButton;
    @BindView(id = R.id.bankmsg_txt)        private TextView bankMsgText;
    @BindView(id = R.id.money_txt)          private TextView moneyText;
    @BindView(id = R.id.tv_alipay_service)  private TextView alipayServiceText;
    @BindView(id = R.id.tv_bank_hint)       private TextView bankHintText;
    @BindView(id = R.id.ll_bank_msg)        private LinearLayout bankMsgLayout;
    /**
     * DepositCodeActivity passes 0 here after a successful submission.
     */
    @BindData(key = "tag") private int tag;
    @BindData(key = "money") private String money;
    @BindData(key = "bankname") private String bankName;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_deposit_results);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The amount is shown for every tag.
        moneyText.setText(money);
        if(tag==0){
            bankMsgText.setText(bankName);
            resultImage.setImageResource(R.mipmap.deposit_seccess);
            infoText.setText("提现申请已提交");
            HashMap<String,String>hashMap=new HashMap<String, String>();
            hashMap.put("phone", SystemTool.hidePhoneNumber(SessionCache.getUserInfo().getMobile()));
            // The phone number is masked by hidePhoneNumber before it goes into the event data.
            MobclickAgent.onEvent(activity, "deposit2_success", hashMap);
            bankHintText.setVisibility(View.VISIBLE);
            bankMsgLayout.setVisibility(View.VISIBLE);
            alipayServiceText.setVisibility(View.GONE);
        }
        else if(tag==1){
            // Only visibility changes for tag 1; image, info text and bank name keep their layout
            // defaults.
            bankHintText.setVisibility(View.GONE);
            bankMsgLayout.setVisibility(View.GONE);
            alipayServiceText.setVisibility(View.VISIBLE);
        }else {
            // Every tag other than 0 and 1 lands here and shows the failure image and message.
            bankMsgText.setText(bankName);
            resultImage.setImageResource(R.mipmap.deposit_fail);
            infoText.setText("提现失败，银行卡信息有误！");
            HashMap<String,String>hashMap=new HashMap<String, String>();
            hashMap.put("phone", SystemTool.hidePhoneNumber(SessionCache.getUserInfo().getMobile()));
            MobclickAgent.onEvent(activity, "deposit2_fail", hashMap);
        }
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_dr_commit:
                // Opens DepositForActivity, then PriceInfoActivity with FLAG_ACTIVITY_CLEAR_TOP,
                // which removes the activities above an existing PriceInfoActivity in the task;
                // this screen then finishes.
                activity.showActivity(DepositForActivity.class);

                Intent intent = new Intent(activity,
                        PriceInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}

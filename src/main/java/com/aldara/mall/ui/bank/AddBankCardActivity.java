/*
 * Collects the data for binding a bank card: holder name, card number, ID number and mobile typed
 * here, plus a bank and a branch picked in two selector screens. The bank row opens
 * Get_BankActivity with request code 0. The branch row opens BankChild_SelectorActivity with
 * request code 1, and only once a bank has replaced the "no_bank" sentinel in bankId.
 * onActivityResult copies each pick into the labels and fields, and picking a different bank
 * clears the branch. The commit button checks every field in a fixed order and passes them in a
 * Bundle to PerfectBankActivity, while submitBankCard sends the same fields as a
 * Bind_BankCardRequest.
 */
package com.aldara.mall.ui.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Get_BankChildList;
import com.aldara.mall.bean.api.entity.WordBookItemBean;
import com.aldara.mall.bean.api.request.Bind_BankCardRequest;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.umeng.analytics.MobclickAgent;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;

import java.util.HashMap;

import org.kymjs.kjframe.ui.BindView;

/**
 * 绑定银行卡
 */

public class AddBankCardActivity extends CoreActivity {

    @BindView(id = R.id.et_bc_name)
    private EditText nameEdit;//输入户主姓名

    @BindView(id = R.id.et_bc_num)
    private EditText bankNumEdit;//输入银行卡号

    @BindView(click = true, id = R.id.bt_bc_commit)
    private Button commitButton;//提交
    @BindView(click = true, id = R.id.rela_bc_card)
    private RelativeLayout bankCardLayout;//选择开户银行
    @BindView(id = R.id.tv_bc_card)
    private TextView bankNameText;//开户银行
    @BindView(click = true, id = R.id.rela_bc_card01)
    private RelativeLayout bankChildLayout;//选择开户支行名称
    @BindView(id = R.id.tv_bc_card_child)
    private TextView bankChildText;//开户支行名称
    @BindView(id = R.id.et_bc_IDcard)
    private EditText idCardEdit;//身份证号码
    @BindView(id = R.id.et_bc_mobile)
    private EditText mobileEdit;//手机号码

    /**
     * Holds "no_bank" until a bank is picked, then the chosen WordBookItemBean's dic_name; it is
     * sent as "bank_id" to the branch selector and compared on each new pick to decide whether the
     * branch must be cleared.
     */
    private String bankId = "no_bank";   //第一级获取银行列表所需的数据
    /**
     * Branch code of the picked branch; null until a branch is chosen and set back to null when
     * the bank changes, which is why commit checks it separately.
     */
    private String bankChildCode;   //第二极获取银行列表所需的数据
    private String mobileNumber; //手机号码

    /**
     * Last bank returned for request code 0; its dic_value fills the bank label and its dic_name
     * becomes bankId.
     */
    private WordBookItemBean selectedBank;    //选择银行实例
    /**
     * Last branch returned for request code 1; its bankcode is sent as "bankchildcode" on commit
     * and as bank_union_id in submitBankCard.
     */
    private Get_BankChildList selectedBankChild;  // 选择支行实例

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_bank_card);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The network check comes before the switch, so while offline none of the three clickable
        // views does anything beyond this dialog.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showDialogError("请检查您的网络连接");
            return;
        }
        switch (v.getId()) {

            case R.id.rela_bc_card:     //选择银行的类型
                Bundle bankBundle = new Bundle();
                // Request code 0 is what onActivityResult uses to treat the returned extra as the
                // chosen bank.
                bankBundle.putInt("bank_tag", 10);
                activity.showActivityForResult(Get_BankActivity.class, bankBundle, 0);
                break;
            case R.id.rela_bc_card01:     //选择银行支行的名称    根据银行ID去获取
                // Branches are looked up by bank, so the branch screen would have no bank to
                // search in while bankId still holds the sentinel.
                if (bankId.equals("no_bank")) {
                    showDialogError("请先选择银行，再选择支行");
                    return;
                }
                Bundle childBundle = new Bundle();
                childBundle.putString("bank_id", bankId);
                activity.showActivityForResult(BankChild_SelectorActivity.class, childBundle, 1);
                break;
            case R.id.bt_bc_commit:   // 判断客户填的信息无误

                // Stored in a field so submitBankCard sends the mobile captured at the last commit
                // tap.
                mobileNumber = mobileEdit.getText().toString();//手机号码

                // The first failing check shows its message and stops the chain. Card number and
                // name are trimmed, so input made only of spaces counts as empty. The ID number
                // must pass ValidateUtils.isIdCard and also be exactly 18 characters after
                // trimming.
                if (bankNumEdit.getText().toString().trim().length() < 1) {
                    activity.showToast("请输入银行卡号");
                } else if (nameEdit.getText().toString().trim().length() < 1) {
                    activity.showToast("请输入持卡人姓名");
                } else if (StringUtils.isEmpty(idCardEdit.getText().toString())) {
                    showDialogError("请您填写身份号");
                } else if (!ValidateUtils.isIdCard(idCardEdit.getText().toString()) || idCardEdit.getText().toString().trim().length() != 18) {
                    showDialogError("您填写的身份证号格式不正确");
                } else if (StringUtils.isEmpty(bankNameText.getText().toString())) {
                    showDialogError("请您选择开户银行");
                } else if (StringUtils.isEmpty(bankChildText.getText().toString())) {
                    showDialogError("请您选择开户支行名称");
                } else {
                    // The branch label alone does not prove a branch code was stored, so the code
                    // is checked before the mobile checks run.
                    if (StringUtils.isEmpty(bankChildCode)) {  //异常判断
                        showDialogError("请您重新选择支行");
                    } else if (StringUtils.isEmpty(mobileNumber)) { //判断手机号码
                        showDialogError("手机号码不能为空");
                    } else if (!ValidateUtils.isMobile(mobileNumber)) {//判断手机号码格式
                        showDialogError("请输入正确的手机号码");
                    } else {
                        // Values go out as raw text from the views, without the trimming used in
                        // the checks; "bankchildid" carries the branch code and "bankchildcode"
                        // carries the branch's bankcode.
                        Bundle bundle = new Bundle();
                        bundle.putString("IDcard", idCardEdit.getText().toString());
                        bundle.putString("banknum", bankNumEdit.getText().toString());
                        bundle.putString("bankname", bankNameText.getText().toString());
                        bundle.putString("bankchildid", bankChildCode);
                        bundle.putString("bankchildcode", selectedBankChild.getBankcode());
                        bundle.putString("realname", nameEdit.getText().toString());
                        bundle.putString("mobile", mobileEdit.getText().toString());
                        activity.showActivity(PerfectBankActivity.class, bundle);
                    }
                }

                break;
        }
    }

    /**
     * Builds the bind request from the same fields the commit checks use. Name and card number are
     * trimmed, and the mobile comes from mobileNumber, so it reflects the last commit tap. The
     * response dialog is shown for every reply. Only on success is an analytics event logged, with
     * the session user's phone masked by hidePhoneNumber, before the screen closes after the delay
     * in finishFor1s.
     */
    private void submitBankCard() {
        Bind_BankCardRequest request = new Bind_BankCardRequest();
        request.setType("addbankcard");
        request.setReal_name(nameEdit.getText().toString().trim());
        request.setVip_bank_card(bankNumEdit.getText().toString().trim());
        request.setVip_bank_name(bankNameText.getText().toString());
        request.setVip_bank_type(bankChildCode);
        request.setBank_union_id(selectedBankChild.getBankcode());
        request.setVip_idcard(idCardEdit.getText().toString());
        request.setVip_bank_tel(mobileNumber);
        remote.update(request, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                showDialog(response);
                if (GeneralResponse.isSuccess(response)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", org.kymjs.kjframe.utils.SystemTool.hidePhoneNumber(SessionCache.getUserInfo().getMobile()));
                    MobclickAgent.onEvent(activity, "bank2_success", map);
                    finishFor1s();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so earlier picks stay as they were.
        if (resultCode == RESULT_OK) {   //返回数据
            if (requestCode == 0) {
                selectedBank = (WordBookItemBean) data.getExtras().getSerializable("get_banklist");
                if (null != selectedBank) {
                    bankNameText.setText(selectedBank.getDic_value());
                    // The old bankId is compared before it is overwritten. Picking bank A, then
                    // bank B, clears the branch label, code and instance, so no branch of A can be
                    // sent with B. Picking A again after A keeps the branch.
                    if (!bankId.equals(selectedBank.getDic_name())) {
                        bankChildText.setText("");
                        bankChildCode = null;
                        selectedBankChild = null;
                    }
                    bankId = selectedBank.getDic_name();  // 根据银行名称去获取支行大分类
                }

            }
            // Request code 1 is the branch selector, which returns its pick under
            // "get_bankchildlist".
            if (requestCode == 1) {
                selectedBankChild = (Get_BankChildList) data.getExtras().getSerializable("get_bankchildlist");

                if (null != selectedBankChild) {
                    bankChildText.setText(selectedBankChild.getBranchname());//选择的银行name值
                    bankChildCode = selectedBankChild.getBranchcode(); //选择的银行code值

                }
            }


        }

    }
}

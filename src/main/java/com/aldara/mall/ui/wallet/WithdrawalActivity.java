/*
 * Lays out a withdrawal form with amount, name, card and bank-selection fields and a commit
 * button. The only action taken here is that initWidget fills tv_with_texts from the scrollTextMsg
 * string resource.
 */
package com.aldara.mall.ui.wallet;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindView;

public class WithdrawalActivity extends CoreActivity {

	@BindView(id = R.id.et_with_money)
	EditText et_with_money;
	
	@BindView(id = R.id.et_with_name)
	EditText et_with_name;
	
	@BindView(id = R.id.et_with_card)
	EditText et_with_card;
	
	
	@BindView(id = R.id.rela_with_bankSelect)
	RelativeLayout rela_with_bankSelect;
	
	@BindView(id = R.id.tv_with_banks)
	TextView tv_with_banks;
	
	@BindView(id = R.id.tv_with_texts)
	TextView tv_with_texts;

	@BindView(id = R.id.bt_with_commit, click = true)
	Button bt_with_commit;

	@Override
	public void initWidget() {
		super.initWidget();
		// This text comes from app resources, not from a server reply.
		tv_with_texts.setText(R.string.scrollTextMsg);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.ac_withdrawal);

	}

}

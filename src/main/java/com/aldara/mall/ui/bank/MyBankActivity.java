/*
 * Shows the signed-in user's bound bank cards and lets the user unbind one or go and add another.
 * Cards are reloaded on every resume, so coming back from the add screen refreshes the list. The
 * response decides which views show: the list with the unbind button, or the empty layout with the
 * add button. With bank_tag 1 the screen is a picker, and tapping a card returns it as an activity
 * result. Unbinding goes from the button to a card chooser (when there are several cards), then a
 * confirm dialog, then the delete request, which reloads the cards on success.
 */
package com.aldara.mall.ui.bank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Bank;
import com.aldara.mall.bean.api.request.BankRequest;
import com.aldara.mall.bean.api.request.NO_BankCardRequest;
import com.aldara.mall.bean.api.response.BankReponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

import java.util.List;

public class MyBankActivity extends CoreUserActivity{

	@BindView(id=R.id.list_bank)
	private ListView bankList;
	
	@BindView(id=R.id.deletebank_btn,click=true)
	private Button deleteButton;
	
	@BindView(click=true,id=R.id.bank_commit_layout)
	private LinearLayout addCardLayout;
	
	@BindView(id=R.id.lin_no_bank_card)
	private LinearLayout noCardLayout;
	
	private BankCardAdapter bankAdapter;
	
	/**
	 * A value of 1 turns the list into a picker; any other value disables row taps.
	 */
	@BindData(key="bank_tag")
	private int bankTag;
	
	/**
	 * Holds the card number the user chose after pressing the unbind button, and this is what the
	 * unbind request sends.
	 */
	private String currentCardNo = "--no_bankcard--";
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_bank);
	}	

	@Override
	protected void onUserReady() {
		
		// Loading is left to onResume; this only sets up the adapter and the tap handling.
		bankAdapter = new BankCardAdapter();
		bankList.setAdapter(bankAdapter);//设置适配器
		
		if (bankTag == 1) {
			bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int postion, long arg3) {
					// The tapped card is looked up by position in the adapter's list, and nothing
					// is returned if that entry is null.
					Bank bankCard = bankAdapter.getList().get(postion);
					if (bankCard != null) {
						if (bankTag == 1) {
							Intent it = new Intent();
							it.putExtra("bankcard", bankCard);
							setResult(RESULT_OK, it);
							finish();
						}
					}
				}
			});
		}else {
			// Disabling the ListView stops row taps, so outside picker mode the list is display
			// only.
			bankList.setEnabled(false);
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The delete button starts the unbind flow. The commit layout opens the add screen, and
		// the list refreshes on return through onResume.
		switch (v.getId()) {
		
		case R.id.deletebank_btn:
			chooseCardToUnbind();
			break;
		case R.id.bank_commit_layout:
			activity.showActivity(AddBankCardActivity.class);
			break;
		}
		
	}
	
	/**
	 * Uses its own loading helper rather than remote. A success with any code except S1000 fills
	 * the adapter and shows the list and unbind button. S1000 shows the empty layout and add
	 * button instead. A failed response only shows a toast and leaves the views as they were.
	 */
	private void loadBankCards(){
		
		ApiRequestHelper apiHelper = new ApiRequestHelper<>();
		BankRequest request = new BankRequest();
		request.setType("querybankcard");
		apiHelper.queryForLoading(request,BankReponse.class,new ResponseCallback<BankReponse>() {
			
			@Override
			public void onResponse(BankReponse reponse) {
				if(BankReponse.isSuccess(reponse)){
					if(!reponse.getCode().equals("S1000")){
						bankList.setVisibility(View.VISIBLE);
						noCardLayout.setVisibility(View.GONE);
						bankAdapter.changeList(reponse.getData());
						deleteButton.setVisibility(View.VISIBLE);
						addCardLayout.setVisibility(View.GONE);
					}else {
						bankList.setVisibility(View.GONE);
						noCardLayout.setVisibility(View.VISIBLE);
						deleteButton.setVisibility(View.GONE);
						addCardLayout.setVisibility(View.VISIBLE);
					}
				}else{
					showToast(reponse);
				}
			}
		});
	}
	
	/**
	 * Sends the unbind request for one card number. The response is shown in a dialog either way,
	 * and only a success triggers a reload, so the removed card disappears from the list.
	 */
	private void deleteBankCard(String cardNo){
		
		NO_BankCardRequest request = new NO_BankCardRequest();
		request.setType("delbankcard");
		request.setVip_bank_card(cardNo);
		remote.update(request, new ResponseCallback<GeneralResponse>() {
			
			@Override
			public void onResponse(GeneralResponse reponse) {
				if(GeneralResponse.isSuccess(reponse)){
					showDialog(reponse);
					loadBankCards();
				}else {
					showDialog(reponse);
				}
			}
		});
		
	}
	
	//解绑
	private void confirmUnbind(final String cardNo){
		MyDialogTool.showChooseDialog(activity, "银行卡解绑提示", "您确定解绑本张银行卡？", new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only the OK button of the choose dialog sends the delete; any other button is
				// ignored here.
				if(view.getId()==R.id.btn_ok){
					deleteBankCard(cardNo);
				}
			}
		});
	}
	
	private void chooseCardToUnbind(){
		final List<Bank> cards = bankAdapter.getList();
		if (cards.size() <= 1) {
			// Nothing to choose: the only card is confirmed straight away.
			if (!cards.isEmpty()) {
				currentCardNo = cards.get(0).getVip_bank_card();
			}
			confirmUnbind(currentCardNo);
			return;
		}
		// Each chooser entry pairs the bank name with the last four digits of the card number; a
		// card ending in 1234 shows as the name, then "  ****  1234".
		String[] items = new String[cards.size()];
		for (int i = 0; i < items.length; i++) {
			String no = cards.get(i).getVip_bank_card();
			items[i] = cards.get(i).getVip_bank_name() + "  ****  " + no.substring(no.length()-4, no.length());
		}
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The picked card is stored in the field before confirming, so currentCardNo holds
				// the last card chosen.
				currentCardNo = cards.get(which).getVip_bank_card();
				confirmUnbind(currentCardNo);
			}
		}).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here keeps the list current after returning from adding a card or from any
		// other screen.
		loadBankCards();
	}
	
	private class BankCardAdapter extends ViewHolderAdapter<Bank, BankCardHolder> {

		public BankCardAdapter() {
			super(activity);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_list_bank;
		}

		@Override
		public BankCardHolder createHolder() {
			return new BankCardHolder();
		}

		@Override
		public void bindView(BankCardHolder holder, Bank entity, int position) {
			// Reads this row's own card number; the shared unbind choice is left untouched.
			String cardNo = entity.getVip_bank_card();
			holder.bankNameText.setText(entity.getVip_bank_name());
			// The number is masked as three fixed groups plus its last four digits, so a number
			// ending in 5678 shows as "****  ****  ****  5678".
			String firstStr = "****  ****  ****  ";
			String lastStr = cardNo.substring(cardNo.length()-4, cardNo.length());
			holder.cardNoText.setText(firstStr+lastStr);
			String status =  entity.getHas_pic();
			// A remote icon named after the bank number is loaded only when has_pic is exactly
			// "1". Otherwise the default icon is set; the same icon is also passed to the image
			// load as its fallback.
			if (status != null && status.equals("1")) {
				ImageUtils.showImage(holder.bankIcon,
						"https://pic.bankapp.example/fileserver/image/bank/"+entity.getBank_no()+".png", 
						R.mipmap.bank_default);
			}else {
				holder.bankIcon.setImageResource(R.mipmap.bank_default);
			}
		}
		
	
	}
	
	/**
	 * Holder fields are bound by id from item_list_bank.
	 */
	private class BankCardHolder{
		
		@BindView(id=R.id.tv_bankcard_name)
		TextView bankNameText;
		
		@BindView(id=R.id.tv_bankcard_no)
		TextView cardNoText;
		
		@BindView(id=R.id.im_bankcard_icon)
		ImageView bankIcon;
		
		@BindView(id=R.id.lin_have_bank_card,click=true)
		LinearLayout haveCardLayout;

	}
}

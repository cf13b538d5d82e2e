/*
 * Lets the user pick one entry from a server-supplied list and hands it back to the caller as an
 * activity result. The bank_tag extra chooses the mode. Tag 10 loads the bank dictionary into the
 * first adapter, and tag 11 loads the branches for the bank_id extra into the second. Tapping a
 * row puts that row's entity into the result intent under a key for that mode, sets RESULT_OK and
 * finishes. Both adapters share one row layout and one holder class.
 */
package com.aldara.mall.ui.bank;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Get_Bank;
import com.aldara.mall.bean.api.entity.Get_BankChild;
import com.aldara.mall.bean.api.entity.Get_BankChildList;
import com.aldara.mall.bean.api.entity.WordBookItemBean;
import com.aldara.mall.bean.api.request.Get_BankRequest;
import com.aldara.mall.bean.api.request.Get_BnakChildRequest;
import com.aldara.mall.bean.api.response.Get_BankChildResponse;
import com.aldara.mall.bean.api.response.Get_BankResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class Get_BankActivity extends CoreActivity {

	/**
	 * Read from the launching intent. Only 10 and 11 attach an adapter and start a load; any other
	 * value leaves the list empty.
	 */
	@BindData(key="bank_tag")
	private int bankTag;
	
	@BindView(id=R.id.list_get_bank)
	private ListView listBank;
	
	private GetBankAdapter bankAdapter;
	
	private GetBankChildAdapter childAdapter;
	
	/**
	 * Bank type sent with the branch query; it is only used in mode 11.
	 */
	@BindData(key="bank_id")
	private String bankId;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_get__bank);
	}
	
	
	@Override
	public void initWidget() {
		super.initWidget();
		// Both adapters are created whatever the mode, so the click listener below can reach
		// either one; only the one for the current tag is attached.
		bankAdapter = new GetBankAdapter();
		childAdapter = new GetBankChildAdapter();
		
		if (bankTag == 10) {
			listBank.setAdapter(bankAdapter);
			loadBankList();
		}
		if (bankTag == 11) {
			listBank.setAdapter(childAdapter);
			loadBankChildList();
		}
		
		// The listener checks the same tag again, so the returned extra key always matches the
		// adapter attached above; with any other tag a tap does nothing.
		listBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion,
					long arg3) {
				if (bankTag == 10) {
					Intent it = new Intent();
					it.putExtra("get_banklist", bankAdapter.getEntity(postion));
					setResult(RESULT_OK, it);
					activity.finish();
				}
				if (bankTag == 11) {
					Intent it = new Intent();
					it.putExtra("get_bankchildlist", childAdapter.getEntity(postion));
					setResult(RESULT_OK, it);
					activity.finish();
				}
				
			}
		});
	}
	
	/**
	 * Asks for the bank code dictionary. queryList is given the adapter, and on success the
	 * returned list replaces the adapter's contents; otherwise the response is shown as a toast.
	 */
	private void loadBankList(){
		
		Get_BankRequest request = new Get_BankRequest();
		request.setType("getDicList");
		request.setDic_type("bankCode");
		
		remote.queryList(bankAdapter, request, Get_BankResponse.class, new ResponseCallback<Get_BankResponse>() {

			@Override
			public void onResponse(Get_BankResponse reponse) {
                if(Get_BankResponse.isSuccess(reponse)){
					
                	bankAdapter.changeList(reponse.getData().getList());
				}else {
					showToast(reponse);
				}
			}
		});
	
	}
	
	/**
	 * Same flow as loadBankList, but it asks for the branch list filtered by bankId.
	 */
	private void loadBankChildList(){
		
		Get_BnakChildRequest request = new Get_BnakChildRequest();
		request.setType("getBankList");
		request.setBanktype(bankId);
		
		remote.queryList(childAdapter, request, Get_BankChildResponse.class, new ResponseCallback<Get_BankChildResponse>() {

			@Override
			public void onResponse(Get_BankChildResponse reponse) {
				if(Get_BankChildResponse.isSuccess(reponse)){
					childAdapter.changeList(reponse.getData().getList());
				}else {
					showToast(reponse);
				}
			}
		});
	
	}
	
	/**
	 * Row holder whose text view is bound by id from item_list_getbank; both adapters build rows
	 * with it.
	 */
	private class GetBankItemHolder {
		
		@BindView(id=R.id.tv_item_getbank)
		TextView itemText;
		
	}
	
	private class GetBankAdapter extends ViewHolderAdapter<WordBookItemBean, GetBankItemHolder>{

		public GetBankAdapter() {
			super(activity);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_list_getbank;
		}

		@Override
		public GetBankItemHolder createHolder() {
			return new GetBankItemHolder();
		}

		@Override
		public void bindView(GetBankItemHolder holder, WordBookItemBean entity, int position) {
			// Dictionary rows display the value field, not the name.
			holder.itemText.setText(entity.getDic_value());
			String bank_name = entity.getDic_name();
		}
		
	}
	private class GetBankChildAdapter extends ViewHolderAdapter<Get_BankChildList, GetBankItemHolder>{

		public GetBankChildAdapter() {
			super(activity);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_list_getbank;
		}

		@Override
		public GetBankItemHolder createHolder() {
			return new GetBankItemHolder();
		}

		@Override
		public void bindView(GetBankItemHolder holder, Get_BankChildList entity, int position) {
			// Branch rows show only the branch name.
			holder.itemText.setText(entity.getBranchname());
			
		}
		
	}
	
}

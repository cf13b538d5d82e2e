/*
 * Order confirmation screen for a lease meal. When the user is ready, it sends three independent
 * requests for meal details, the default address and the account balance. The meal and balance
 * callbacks call count(), which recomputes the totals and writes them to the views. A TextWatcher
 * is installed once the balance arrives; it caps the balance amount typed into
 * et_orderenter2_money, and every edit reruns count(). Address and invoice come back through
 * onActivityResult, and submitOrder reads the displayed amount texts back, so those views are
 * state shared between count() and submission.
 */
package com.aldara.mall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Address_list;
import com.aldara.mall.bean.api.request.Address_listRequest;
import com.aldara.mall.bean.api.request.MealRequest;
import com.aldara.mall.bean.api.request.Order_EnterRequest;
import com.aldara.mall.bean.api.request.PriceRequest;
import com.aldara.mall.bean.api.response.Address_listResponse;
import com.aldara.mall.bean.api.response.MealResponse;
import com.aldara.mall.bean.api.response.PriceResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.address.AddSelectActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * All money values are kept as strings and handed to MoneyUtils for arithmetic and comparison; the
 * "0.00" defaults let count() run before any response has arrived.
 */
public class OrderEnter2Activity extends CoreUserActivity {

	private String rent_month="";
	private String deductible_flag="1";
	private Address_list add;
	
	/**
	 * Passed to AddSelectActivity as "add_id" until a default address or a picked address replaces
	 * it.
	 */
	private String add_id="-100";
	/**
	 * "1" only after the invoice screen returns a non-null "invoice" text, which is then kept in
	 * is_receipt_name; submitOrder sends the name only in that case.
	 */
	private String is_receipt="0";
	private String is_receipt_name="";
	private String free_duty_cash="0.00";
	private String press_money="0.00";
	private String blance="0.00";
	private String price="0.00";
	private String coup="0.00";
	private String rent="0.00";
	private String blance_use="0.00";
	private String order_price="0.00";
	private String order_getgoods="express";
	private String order_pay_type="online";
	
	private String commit_money="";
	private String commit_blance="";
	private String commit_coup="";
	
	private String day_price="";
	
	/**
	 * Bound by key "meal_id"; used both to load meal details and as the order's goods id on
	 * submit.
	 */
	@BindData(key="meal_id")
    private String meal_id;
	
	@BindView(id=R.id.lin_orderenter2)
	private LinearLayout lin_orderenter2;
	
	@BindView(id=R.id.tv_orderenter2_date)
    private TextView tv_orderenter2_date;
	@BindView(id=R.id.tv_orderenter2_payway)
	private TextView tv_orderenter2_payway;
	@BindView(id=R.id.tv_ordrenter2_name)
    private TextView tv_ordrenter2_name;
	@BindView(id=R.id.tv_orderenter2_phone)
    private TextView tv_orderenter2_phone;
	@BindView(id=R.id.tv_orderenter2_address)
    private TextView tv_orderenter2_address;
	@BindView(id=R.id.tv_orderenter2_totle)
    private TextView tv_orderenter2_totle;
	@BindView(id=R.id.tv_orderenter2_coup)
    private TextView tv_orderenter2_coup;
	@BindView(id=R.id.tv_orderenter2_expay)
    private TextView tv_orderenter2_expay;
	@BindView(id=R.id.tv_orderenter2_balance)
    private TextView tv_orderenter2_balance;
	@BindView(id=R.id.tv_orderenter2_rent)
    private TextView tv_orderenter2_rent;
	@BindView(id=R.id.tv_orderenter2_price)
    private TextView tv_orderenter2_price;
	
	@BindView(id=R.id.rela_orderenter2_add,click=true)
    private RelativeLayout rela_orderenter2_add;
	@BindView(id=R.id.bt_orderenter2_commit,click=true)
    private Button bt_orderenter2_commit;
	@BindView(id=R.id.et_orderenter2_money)
    private EditText et_orderenter2_money;
	@BindView(id=R.id.tv_orderenter_money_05)
    private TextView tv_orderenter_money_05;
	@BindView(id=R.id.et_orderenter2_msg)
    private EditText et_orderenter2_msg;
	@BindView(id=R.id.rela_orderenter2_info,click=true)
    private RelativeLayout rela_orderenter2_info;
	@BindView(id=R.id.tv_orderenter2_info2)
    private TextView tv_orderenter2_info2;
	@BindView(id=R.id.lin_orderenter2_commit)
	private LinearLayout lin_orderenter2_commit;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_order_enter2);
	}

	@Override
	protected void onUserReady() {
		// The commit bar starts visible; the layout listener below toggles it afterwards.
		lin_orderenter2_commit.setVisibility(View.VISIBLE);
		Log.i("================", meal_id);
   	 	// Retry buttons are wired before the loads so the error or offline view shown by a failed
   	 	// load can rerun them.
   	 	bindEmptyRetry();
		loadMeal();
		loadAddress();
		loadPrice();
		// Back on the title bar asks for confirmation instead of finishing at once.
		titleBar.btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				confirmAbandon();
		}});
		
		lin_orderenter2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {      
            @Override      
            public void onGlobalLayout() {      
                 // Root height minus this layout's height grows when the soft keyboard shrinks the
                 // content, e.g. root 1920 and layout 1100 give 820, so the commit bar is hidden
                 // while typing.
                 int heightDiff = lin_orderenter2.getRootView().getHeight() - lin_orderenter2.getHeight();      
                 if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...      
                     
                	 lin_orderenter2_commit.setVisibility(View.GONE);
                 } else 
                  {
                	 lin_orderenter2_commit.setVisibility(View.VISIBLE);
                 }      
            }      
         });   

	}


	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The offline check runs before the switch, so no picker opens and no order is sent
		// without a connection.
		if (!GeneralResponse.isNetworkAvailable(activity)) {
			showToast("当前无网络连接");
			return;
		}
		switch (v.getId()) {
		case R.id.rela_orderenter2_add:
			Bundle b = new Bundle();
			b.putString("add_id",add_id);
			// Request code 2 is what onActivityResult uses to recognise the address result.
			activity.showActivityForResult(AddSelectActivity.class,b, 2);
			break;
		case R.id.rela_orderenter2_info:
			// Request code 4 marks the invoice result in onActivityResult.
			activity.showActivityForResult(InvoiceActivity.class, new Bundle(), 4);
			break;
		case R.id.bt_orderenter2_commit:
			submitOrder();
			break;
		}
	}
	//加载租赁系列信息
	private void loadMeal()
    {
		// On success this fills rent_month, day_price, rent, free_duty_cash and press_money, then
		// calls count(); on failure it shows the offline view if there is no connection, otherwise
		// a toast and the error view.
		MealRequest request = new MealRequest();
		request.setNamespace("product");
		request.setType("getMealDetail");
		request.setMeal_id(meal_id);
        remote.query(request, MealResponse.class, new ResponseCallback<MealResponse>()
        {
            @Override
            public void onResponse(MealResponse response)
            {
                if(MealResponse.isSuccess(response))
                {
                	activityEmpty.hidden();
                	rent_month=response.getData().getRent_time();
                	day_price=response.getData().getDay_price();
                	rent=response.getData().getCombo_price();
                	free_duty_cash=response.getData().getFree_duty_cash();
                	press_money=response.getData().getPress_money();
                	// rent_month is a month count; submitOrder parses it as an integer and
                	// multiplies it by 30.
                	tv_orderenter2_date.setText(rent_month+"个月");
                	tv_orderenter2_expay.setText("¥"+free_duty_cash);
                	count();
                }
                else
                {
                	if(!GeneralResponse.isNetworkAvailable(activity))
        			{
        				activityEmpty.lin_internet_show();
        				return;
        			}
                	showToast(response);
        			activityEmpty.lin_error_show();
                }
            }
        });
    }
	
	//收货地址选择加载
	   private void loadAddress(){
		   // Uses its own helper instance rather than the shared remote, with the receiptaddress
		   // type.
		   ApiRequestHelper<Address_listResponse> remote = new ApiRequestHelper<Address_listResponse>();
			Address_listRequest request = new Address_listRequest();
			request.setType("receiptaddress");
			request.setNamespace("order");
			remote.query(request, Address_listResponse.class, new ResponseCallback<Address_listResponse>() {
				@Override
				public void onResponse(Address_listResponse response){
					if(Address_listResponse.isSuccess(response)){
						// The whole list is scanned, so if several items are marked "Y" the last
						// one wins; if none is, the address views stay empty and submit will
						// refuse.
						for(int i=0;i<response.getData().size();i++){
						//取收货地址列表值为Y的值
								Address_list item=response.getData().get(i);
								if(item.getIs_default().equals("Y")){
								   add=item;
			                 	   tv_ordrenter2_name.setText(add.getConsignee());
			                 	   tv_orderenter2_phone.setText(add.getTel());
			                 	   tv_orderenter2_address.setText(add.getArea_name()+add.getAddress_detail());
			                	   // Keeping add_id current lets the next picker launch receive
			                	   // this address.
			                	   add_id=add.getId();
								}
						}
					}else{
						showDialog(response);
					}
				}
			});
	   }
	//加载价格
	   private void loadPrice(){
		   ApiRequestHelper<PriceResponse> remote = new ApiRequestHelper<PriceResponse>();
			PriceRequest request = new PriceRequest();
			request.setType("getVipMoney");
			// count() must run before edit_blance() so that order_price and price reflect the new
			// balance when the input cap is derived.
			remote.queryForLoading(request, PriceResponse.class, new ResponseCallback<PriceResponse>() {
				@Override
				public void onResponse(PriceResponse response){
					if(PriceResponse.isSuccess(response)){
						blance=response.getData().getBalance();
						tv_orderenter_money_05.setHint("可用余额 ¥"+MoneyUtils.format(blance));
						count();
						edit_blance();
					}else{
						showToast(response);
					}
				}
			});
	   }
	   //计算金额
	   public void count(){
			   // Any change to the "¥" and "-¥" prefixes written here must match the substring
			   // offsets in submitOrder, which reads three of these texts back.
			   price();
			   tv_orderenter2_totle.setText("¥"+order_price);
			   tv_orderenter2_balance.setText("-¥"+blance_use);
			   tv_orderenter2_coup.setText("-¥"+coup);
			   tv_orderenter2_rent.setText("+¥"+rent);
			   tv_orderenter2_price.setText("¥"+price);
		   }
	   
	   /**
	    * Recomputes the order total, then the payable amount from it, the text box and coup.
	    */
	   private void price(){
			   // A lone "." or an empty box counts as no balance used. Example: press_money 500.00
			   // and free_duty_cash 100.00 give order_price 600.00; with coup 0.00 and 50 typed,
			   // price is 550.00.
			   if(et_orderenter2_money.getText().toString().equals(".") || et_orderenter2_money.getText().toString().equals("")){
				   blance_use="0.00";
			   }else{
				   blance_use=MoneyUtils.format(et_orderenter2_money.getText().toString());
			   }
			   order_price=MoneyUtils.add(press_money, free_duty_cash);
			   price=MoneyUtils.subtract(order_price, coup);
			   price=MoneyUtils.subtract(price, blance_use);
		   }
	   //最终订单提交时余额判断
	   private void edit_blance(){
		   // blance_user is the amount still due before balance, order_price minus coup; if price
		   // went negative, the box is reset to that amount.
		   String blance_user=MoneyUtils.subtract(order_price, coup);
		   if(price.contains("-")){
			   et_orderenter2_money.setText(blance_user);
		   }
		   String blance_all=blance_user;
		   // The cap is the smaller of the amount due and the balance, e.g. due 600.00 with
		   // balance 200.00 gives 200.00, and balance 800.00 gives 600.00; the string is fixed
		   // when the watcher is installed.
		   if((MoneyUtils.compare(blance_user, blance)>0)){
			   blance_all=blance;//确认订单的最大数值为余额数值。可以按这个数值设最大值
		   }
		   WatchMoney(et_orderenter2_money,blance_all,activity);
	   }
	   
	   
	   /**
		 * 金额输入限制和拦截
		 * 
		 * @param et    输入框
		 * @param money   最大允许输入金额
		 * @param context
		 */
		public  void WatchMoney(final EditText et,final String money,final Context context){  
			// Each pass may call setText, which re-enters this watcher; the rewritten value then
			// passes the checks, so the recursion ends after one extra round.
			et.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if(s.toString().contains(".")) {
						// Keeps at most two decimals, e.g. "12.345": the dot is at 2, so 6-1-2=3>2
						// and the text becomes "12.34".
						if(s.length()-1-s.toString().indexOf(".")>2){
							s=s.toString().subSequence(0,s.toString().indexOf(".")+3);
							et.setText(s);
							et.setSelection(s.length());
						}
					}  
					        //如果首位是"."强制转为0.
					if(s.toString().trim().substring(0).equals(".")){
						s = "0"+s;
						et.setText(s);
						et.setSelection(2);
					}
					//判断第一位如果是0，第二位必须是小数点
					if(s.toString().startsWith("0")&&s.toString().trim().length()>1
							&&!s.toString().substring(1, 2).equals(".")){
						    et.setText(s.subSequence(0, 1));
						    et.setSelection(1);
					}
					//不能输入大于帐户余额数值
					else if(!et.getText().toString().equals(".") && !et.getText().toString().equals("")){
						// compare is read as returning 1 when the first amount is larger; e.g. cap
						// 200.00 and typed 250 reset the box to "200.00" with a toast.
						if(MoneyUtils.compare(et.getText().toString(), money)==1){
							String paymoney="0.00";
							try{
								paymoney = s.toString();
							}catch(NumberFormatException nfe){
								paymoney="0.00";
							}
							if(MoneyUtils.compare(paymoney, money)>0){
									paymoney=money;
									Toast.makeText(context, "输入金额不能大于账户余额", Toast.LENGTH_SHORT).show();
									et.setText(String.valueOf(paymoney));
							}
						}
						
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
				     //余额输入后实时调用
				    count();
				}

			    });
			
			
		}  
	   
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// On a press outside the focused EditText the keyboard is hidden, and the event is
			// then dispatched normally.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				View v = getCurrentFocus();
				if (EditTextTouchHelper.isTouchOutsideEditText(v, event)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(),0);
					}
				}
				return super.dispatchTouchEvent( event );
			}
			
			// Other actions go to the window first and fall back to onTouchEvent, the same order
			// Activity uses for them.
			if(getWindow().superDispatchTouchEvent( event )){
				return true;
			}
			return onTouchEvent( event );
		}
	   
	   private void confirmAbandon()
		{
			MyDialogTool.showChooseDialog(activity, "提示", "您确认放弃该订单？",
					new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							// Only the OK button finishes the screen; any other id leaves the
							// order open.
							switch (arg0.getId())
							{
								case R.id.btn_ok:
									finish();
									break;
							}
						}
					});
		}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         Bundle b;
        // 根据上面发送过去的请求吗来区别是开具发票还是选择地址
        switch (resultCode) {
           case -1:
	        	// A null invoice text resets is_receipt to "0" but leaves the label showing
	        	// whatever it showed before.
	        	if(requestCode==4){
	               // 开具发票返回
	               b = data.getExtras();
	               String str = b.getString("invoice");//str即为回传的值
	               if(str!=null){
	                  tv_orderenter2_info2.setText(str);
	                  is_receipt="1";
	                  is_receipt_name=str;
	               }else{
	                  is_receipt="0";
	               }
	               
	            }if(requestCode==2){
	               // 地址选择返回
	               b = data.getExtras();
	               add = (Address_list)b.getSerializable("add");
	               // A null "add" extra overwrites the field and clears the texts, so a later
	               // submit asks for an address again.
	               if(add!=null){
	               	  tv_ordrenter2_name.setText(add.getConsignee());
	               	  tv_orderenter2_phone.setText(add.getTel());
	               	  tv_orderenter2_address.setText(add.getArea_name()+add.getAddress_detail());
	               	  // On the null path add_id keeps its last value, so the picker still receives
	               	  // the earlier id.
	               	  add_id=add.getId();
	               }else{
	               	  tv_ordrenter2_name.setText("");
	               	  tv_orderenter2_phone.setText("");
	               	  tv_orderenter2_address.setText("");
	               }
	            }
        
        }
    }
    
    //确认提交订单
    private void submitOrder(){
    	   // Validation order: balance text format, balance against the full account balance, then
    	   // consignee, address and phone texts; the first failure stops with a message.
    	   String et_money=et_orderenter2_money.getText().toString();
    	   if(!StringUtils.isEmpty(et_money)){
    		   // The watcher normally turns a leading "." into "0.", so this catches any text that
    		   // still starts with a dot.
    		   String str = et_money.substring(0,1);
    		   if(str.equals(".")){
    			   showDialogError("输入金额格式不对");
    			   return;
    		   }else if(!et_money.equals("")){
    			  int result=MoneyUtils.compare(et_money, blance);//判断输入金额是否大于余额
    			 if(result==1){
    				 showToast("您填写的金额大于您的账户余额");
    				 return;
    			 }
    		   }
    		}
    	   // The address checks read the displayed texts, which loadAddress and onActivityResult
    	   // fill together with add.
    	   if(StringUtils.isEmpty(tv_ordrenter2_name.getText().toString())){
    		   showToast("请您选择收货人不能为空");
    		   return;
    	   }
    	   if(StringUtils.isEmpty(tv_orderenter2_address.getText().toString())){
    		   showToast("请您选择收货地址不能为空");
    		   return;
    	   }
    	   if(StringUtils.isEmpty(tv_orderenter2_phone.getText().toString())){
    		   showToast("请您选择收货人电话不能为空");
    		   return;
    	   }
    	Order_EnterRequest request = new Order_EnterRequest();
		request.setNamespace("order");
		request.setType("saveleaseorder");
		request.setAction_type("lease");
		request.setDeductible_flag(deductible_flag);
		request.setIs_receipt(is_receipt);
		if(is_receipt.equals("1")){
			request.setReceipt_name(is_receipt_name);
		}
		request.setOrder_goods_id(meal_id);//系列id
		// The lease length is sent in days, e.g. "3" months becomes "90".
		request.setOrder_lease(Integer.parseInt(rent_month)*30+"");//租赁时间
		request.setOrder_getgoods(order_getgoods);//收货方式
		request.setOrder_pay_type(order_pay_type);//支付途径
		request.setOrder_consignee(add.getConsignee());//收货人
		request.setArea_id(add.getId());//收货地址id
		request.setOrder_recive_address(add.getArea_name()+add.getAddress_detail());//收货地址
		request.setOrder_recive_phone(add.getTel());//电话
		 //支付余额添加
		 List<Order_EnterRequest.OrderPayDetailBean> payDetailList = new ArrayList<>();
		 String commit_money=tv_orderenter2_price.getText().toString();
		 String commit_blance=tv_orderenter2_balance.getText().toString();
		 String commit_coup=tv_orderenter2_coup.getText().toString();
		 Log.i("====commit_money1=====", commit_money);
		 Log.i("====commit_blance1=====", commit_blance);
		 // Each amount is read from its view and skipped when zero, so the pay detail list has
		 // zero to three entries of bankCard, balance and coupon.
		 if(!StringUtils.isEmpty(commit_money) && !commit_money.equals("¥0.00")){
			 String tv_money=commit_money.substring(1);//截取价格第一个元个符号
			 Order_EnterRequest.OrderPayDetailBean payDetail = new Order_EnterRequest.OrderPayDetailBean();
			 Log.i("====commit_money2=====", tv_money);
			 payDetail.setPay_src_money(tv_money);
			 payDetail.setPay_src_type("bankCard");
			 payDetailList.add(payDetail);
		 }
		 
		 if(!StringUtils.isEmpty(commit_blance) && !commit_blance.equals("-¥0.00")){
				 // substring(2) drops the "-¥" prefix written by count(), e.g. "-¥50.00" becomes
				 // "50.00".
				 String tv_money=commit_blance.substring(2);//截取价格第一个元个符号
				 Log.i("====commit_blance2=====", tv_money);
				 Order_EnterRequest.OrderPayDetailBean payDetail = new Order_EnterRequest.OrderPayDetailBean();
				 payDetail.setPay_src_money(tv_money);
				 payDetail.setPay_src_type("balance");
				 payDetailList.add(payDetail);
				 
			 }
		 if(!StringUtils.isEmpty(commit_coup) && !commit_coup.equals("-¥0.00")){
			 String tv_money=commit_coup.substring(2);//截取价格第一个元个符号
			 Log.i("====commit_coup=====", tv_money);
			 Order_EnterRequest.OrderPayDetailBean payDetail = new Order_EnterRequest.OrderPayDetailBean();
			 payDetail.setPay_src_money(tv_money);
			 payDetail.setPay_src_type("coupon");
			 payDetailList.add(payDetail);
		 }
		 request.setOrder_pay_detail(payDetailList);// 详细支付列表
		
		remote.update(request, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				if(GeneralResponse.isSuccess(response)){
					// On success the user is taken to the order list and this screen closes, so
					// back does not return to a submitted order.
					activity.showActivity(MyOrderActivity.class);
					finish();
				}else{
					showToast(response);
				}  
			}
		});
       }
    
    //断网重新加载数据
    private void bindEmptyRetry() {
    	// Both retry buttons rerun all three loads, because a failure in any of them can lead to
    	// these views.
    	activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			
    			loadMeal();
    			loadAddress();
    			loadPrice();
    			
    			
    		}
    	});
    	activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			
    			loadMeal();
    			loadAddress();
    			loadPrice();
    			
    			
    		}
    	});
    }
}

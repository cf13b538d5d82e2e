/*
 * Final step of binding a bank card. The card details arrive as intent extras, the user passes an
 * image check to get a phone verification code, and then submits everything. At start the check
 * image is fetched and drawn in the CodeView together with the server's y value. The CodeView
 * reports back through onLoaded: type 0 carries the chosen x, which is sent for checking, and type
 * 1 asks for the code to be sent with x, y and the check result. Those fields only hold values
 * once type 0 has been handled. A successful send starts a 60-second resend countdown, where a
 * Timer posts ticks to a Handler.
 */
package com.aldara.mall.ui.bank;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.Bind_BankCardRequest;
import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.bean.api.response.CodeCheckResultResponse;
import com.aldara.mall.bean.api.response.CodeImgResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.util.LoadCallback;
import com.aldara.mall.view.CodeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.jalrator.lib.core.entity.request.ServerRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.SystemTool;

public class PerfectBankActivity extends CoreActivity implements LoadCallback{
	
	/**
	 * These extras are passed unchanged into the bind request; mobile is also the number the
	 * verification code is sent to.
	 */
	@BindData(key="realname")
	private String realName;
	
	@BindData(key="banknum")
	private String bankNum;
	
	@BindData(key="bankname")
	private String bankName;
	
	@BindData(key="bankchildid")
	private String bankChildId;
	
	@BindData(key="bankchildcode")
	private String bankChildCode;
	
	@BindData(key="IDcard")
	private String idCard;
	
	@BindData(key="mobile")
	private String mobile;

	@BindView(id=R.id.codetophone_txt)
	private TextView codeToPhoneText;
	
	@BindView(id=R.id.et_bc_mobilecode)
	private EditText mobileCodeEdit;
	
	@BindView(id=R.id.sendcode_txt,click=true)
	private TextView sendCodeText;
	
	@BindView(id=R.id.bt_bc_commit,click=true)
	private Button commitButton;
	
	private Timer timer;
	
	@BindView(id=R.id.refresh_img,click=true)
	private ImageView refreshImage;
	
	@BindView(id=R.id.close_img,click=true)
	private ImageView closeImage;
	
	@BindView(id=R.id.getcode_view)
	private CodeView codeView;
	
	@BindView(id=R.id.codecheck_layout)
	private LinearLayout codeCheckLayout;
	
	/**
	 * clickX comes from the CodeView and clickY from the image response; both are sent again with
	 * the code request.
	 */
	private int clickX;
	
	private int clickY;
	
	/**
	 * Set by checkCode from the server's answer and sent as check_code; it stays null until a
	 * check has answered.
	 */
	private String checkResult;
	
	private String noBankMarker = "no_bank";
	
	/**
	 * Seconds left before the code can be resent. It drops by one per tick and goes back to 60
	 * when the countdown stops.
	 */
	private int countdown = 60;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_perfect_bank);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		codeToPhoneText.setText(SystemTool.hidePhoneNumber(mobile));
		
		// Registers this activity so the CodeView's onLoaded callbacks arrive here.
		codeView.setCallbank(this);
		loadCodeImage();
	}

	@Override
	public void onLoaded(int type, String value) {
		// Type 0 parses value as an int, so it must be a decimal integer or parseInt throws, and
		// then sends it for checking. Type 1 hides the check panel and requests the code. Other
		// types are ignored.
		switch (type) {
		case 0://x坐标
			clickX = Integer.parseInt(value);
			checkCode(value);
			break;
		case 1://发送验证码
			codeCheckLayout.setVisibility(View.INVISIBLE);
			sendVerifyCode();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Every click, even closing the check panel, is blocked while no network is available.
		if(!GeneralResponse.isNetworkAvailable(activity)){
			showDialogError("请检查您的网络连接");
			return;
		}
		
		switch (v.getId()) {
		case R.id.bt_bc_commit:
			submitBind();
			break;
		case R.id.sendcode_txt:
			// Tapping send only opens the check panel; the code itself is requested later, from
			// onLoaded type 1.
			codeCheckLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.close_img:
			codeCheckLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.refresh_img:
			loadCodeImage();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * This is the first task. Once stopCountdown clears it, startCountdown builds a new one.
	 */
	private TimerTask timerTask = new TimerTask() {
		
		@Override
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
	};
	
	/**
	 * Each message is one tick, handled on the thread that created this Handler, which keeps the
	 * text updates off the timer thread. Starting from 60, the first tick shows 59, and the
	 * sixtieth tick reaches 0, restores the send text and stops the countdown.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			countdown--;
			sendCodeText.setText(countdown+"秒后重发");
			if (countdown == 0) {
				sendCodeText.setText("发送验证码");
				sendCodeText.setEnabled(true);
				stopCountdown();
			}
		}
	};
	
	private void startCountdown(){
		// The first tick comes after 100 ms and then one every second. The timer and task are
		// rebuilt here whenever stopCountdown has cleared them.
		if(timer == null) timer = new Timer();
		if(timerTask == null ) {
			timerTask = new TimerTask() {
				
				@Override
				public void run() {
					Message message = new Message();
					handler.sendMessage(message);
				}
			};
		}
		if(timer != null && timerTask != null)
		timer.schedule(timerTask, 100, 1000);
	}
	
	private void stopCountdown(){
		// Cancelling and clearing both objects lets the next startCountdown build fresh ones, and
		// resetting to 60 prepares the next run.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
		countdown = 60;
	}
	
	/**
	 * The typed code is sent as entered, with no local check. On success the card list is opened
	 * with CLEAR_TOP, so any screens stacked above an existing card list are closed, and this
	 * screen finishes.
	 */
	private void submitBind(){
		Bind_BankCardRequest request = new Bind_BankCardRequest();
		request.setType("addbankcard");
		request.setReal_name(realName);
		request.setVip_bank_card(bankNum);
		request.setVip_bank_name(bankName);
		request.setVip_bank_type(bankChildId);
		request.setBank_union_id(bankChildCode);
		request.setVip_idcard(idCard);
		request.setVip_bank_tel(mobile);
		request.setMobilecode(mobileCodeEdit.getText().toString());
		
		remote.update(request, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse reponse) {
				showDialog(reponse);
				if(GeneralResponse.isSuccess(reponse)){
					HashMap<String,String> hashMap=new HashMap<>();
					// The analytics event carries the logged-in user's masked phone number from
					// the session, not the mobile extra.
					hashMap.put("phone", SystemTool.hidePhoneNumber(SessionCache.getUserInfo().getMobile()));
					MobclickAgent.onEvent(activity, "bank2_success",hashMap);
					Intent intent = new Intent(activity,MyBankActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * Fetches an image URL and a y value; y must parse as an integer. The bitmap is loaded through
	 * an ImageView that is never shown, only to get the load callback. On completion the bitmap
	 * and y go to the CodeView, and a failed load does nothing.
	 */
	private void loadCodeImage(){

		dialogLoading.show();
		ServerRequest serverRequest = new ServerRequest();
		serverRequest.setServerUrl("https://api.bankapp.example/mobile/getPreForMsg.do");
		remote.query(serverRequest, CodeImgResponse.class,new ResponseCallback<CodeImgResponse>() {
			
			@Override
			public void onResponse(CodeImgResponse reponse) {
				dialogLoading.hide();
				String imgUrl = reponse.getUrl();
				clickY = Integer.parseInt(reponse.getY());
				KJLoger.d("验证码","=====imgurl="+imgUrl);
				KJLoger.d("验证码","=====y="+clickY);
				BitmapUtils bitmapUtils = new BitmapUtils(activity);
				ImageView img = new ImageView(activity);
				bitmapUtils.display(img,imgUrl, new BitmapLoadCallBack<View>(){  

				    @Override
					public void onLoadCompleted(View container, String uri, Bitmap bitmap,    
				            BitmapDisplayConfig config, BitmapLoadFrom from) {  

				        this.applyBitmap((ImageView) container, uri, bitmap, config, from);  

				    }  

				    @Override
					public void onLoadFailed(View container, String uri, Drawable drawable) {  

				        this.applyDrawable((ImageView) container, uri, drawable);  

				    }  

				    public void applyBitmap(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {  

				    	codeView.setBit(bitmap,clickY);
				    }  

				    public void applyDrawable(ImageView container, String uri, Drawable drawable) {  

				    } 

				});  
			}
		});
	}
	
	private void checkCode(String x){
		
		dialogLoading.show();
		KJLoger.d("移动的坐标",x+"========use=="+clickY);
		// The x from the CodeView and the stored clickY are sent as query parameters. A result of
		// 0 makes the CodeView show failure, 1 shows success and hides the panel, and any other
		// value changes nothing.
		String checkUrl = "https://api.bankapp.example/mobile/checkCode.do?x="+x+"&y="+clickY;
		
		ServerRequest serverRequest = new ServerRequest();
		serverRequest.setServerUrl(checkUrl);
		remote.query(serverRequest, CodeCheckResultResponse.class,new ResponseCallback<CodeCheckResultResponse>() {
			
			@Override
			public void onResponse(CodeCheckResultResponse reponse) {
				dialogLoading.hide();
				checkResult = reponse.getResult();//1是正确，0是错误
				KJLoger.d("检验", "=====checkcode="+checkResult);
				if(checkResult.equals("0")){
					codeView.showFailure();
				}else if (checkResult.equals("1")) {
					codeView.showSuccess();
					codeCheckLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	/**
	 * Sends the phone number with x, y and the check result from the image step. Only a success
	 * starts the countdown and disables the send text until the countdown enables it again.
	 */
	private void sendVerifyCode(){
		SendVerifyCodeRequest request = new SendVerifyCodeRequest();
		
		request.setMobile(mobile);
		request.setType("sendMessage");
		request.setNamespace("base");
		request.setX(clickX+"");
		request.setY(clickY+"");
		request.setCheck_code(checkResult);
		
		remote.queryForLoading(request,GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
			
			@Override
			public void onResponse(GeneralResponse reponse) {
				activity.showToast(reponse);
				if(GeneralResponse.isSuccess(reponse)){
					startCountdown();
					sendCodeText.setEnabled(false);
				}
			}
		});
		
	}

}

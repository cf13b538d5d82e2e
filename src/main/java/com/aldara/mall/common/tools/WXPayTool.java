/*
 * Starts a WeChat in-app payment for one order: it stores the order id in SessionCache and the
 * amount in a static field, asks the server for signed payment parameters, then passes them to the
 * WeChat SDK. The IWXAPI instance is created per call and read later inside the asynchronous
 * callback.
 */
package com.aldara.mall.common.tools;

import android.content.Context;
import android.widget.Toast;

import com.aldara.mall.bean.api.request.GetPay_UrlRequest;
import com.aldara.mall.bean.api.response.Pay_WXResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayTool {

	private Context context;

	public WXPayTool(Context context){
		this.context = context;
	}

	private IWXAPI wxApi;
	/**
	 * Static, so all instances share it; null until the first wx_pay call, then overwritten by
	 * each call.
	 */
	public static String paymoney =null;

	/**
	 * 调用微信支付
	 */
	public void wx_pay(String orderId,String pmoney){
		SessionCache.setOrderActionId(orderId);
		paymoney = pmoney;
		//通过WXAPIFactory工厂获取IWXApI的示例
		wxApi = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");
		ApiRequestHelper<Pay_WXResponse> requestHelper = new ApiRequestHelper<>();
		GetPay_UrlRequest request = new GetPay_UrlRequest();
		request.setNamespace("order");
		request.setType("getPayUrl");
		request.setOrder_action_id(orderId);
		request.setPay_type("wxapp");

		requestHelper.queryForLoading(request, Pay_WXResponse.class, new ResponseCallback<Pay_WXResponse>(){

			@Override
			public void onResponse(Pay_WXResponse response) {
				if(Pay_WXResponse.isSuccess(response)) {
					// A missing data or map object in the response throws here and ends up in the
					// toast below.
					try{
						PayReq req = new PayReq();
						req.appId = response.getData().getMap().getAppid();
						req.partnerId = response.getData().getMap().getPartnerid();
						req.prepayId = response.getData().getMap().getPrepayid();
						req.nonceStr = response.getData().getMap().getNoncestr();
						req.timeStamp = response.getData().getMap().getTimestamp();
						req.packageValue = response.getData().getMap().getPackageX();
						req.sign = response.getData().getMap().getSign();
						req.extData = "android_wx";
						wxApi.sendReq(req);
					}catch(Exception e){
						Toast.makeText(context, "微信支付调起异常", Toast.LENGTH_SHORT).show();
					}
				}else{
					// An unsuccessful response only shows this toast and never reaches WeChat.
					Toast.makeText(context, "调起微信支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		 });
	}
}

/*
 * Claims coupons in two chained requests: a "base"/"getCoupon" request and, only after it
 * succeeds, an "order"/"receiveCoupon" voucher request. The caller's callback receives a single
 * response: the first failure, or the voucher response.
 */
package com.aldara.mall.common.tools;

import com.aldara.mall.bean.api.request.CouponsRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

public class CouponService {
	/**
	 * With voucher false, both requests run; with voucher true, only the voucher request is sent.
	 */
	public void requestCoupon(final boolean voucher, final ResponseCallback callback) {
		ApiRequestHelper requestHelper = new ApiRequestHelper();
		CouponsRequest request = new CouponsRequest();
		if(voucher) {
			request.setNamespace("order");
			request.setType("receiveCoupon");
			request.setCoupon_type("t_voucher_coupon");
			request.setCoupon_id("477");
		} else {
			request.setNamespace("base");
			request.setType("getCoupon");
			request.setCoupon_type("1");
			request.setCoupon_id("10,11");
		}
		// Both requests send a token check of "Y" and an empty promoter id.
		request.setTokenCheck("Y");
		request.setPromoter_id("");
		requestHelper.query(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				if(GeneralResponse.isSuccess(response)) {
					// Trace: requestCoupon(false, cb) sends getCoupon; on success it calls
					// requestCoupon(true, cb), and cb gets the voucher response. If getCoupon
					// fails, cb gets that failure and the voucher request is never sent.
					if(!voucher) {
						requestCoupon(true, callback);
					} else {
						callback.onResponse(response);
					}
				} else {
					callback.onResponse(response);
				}
			}
		});
	}
}

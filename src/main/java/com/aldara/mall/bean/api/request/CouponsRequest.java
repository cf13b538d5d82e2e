package com.aldara.mall.bean.api.request;

/**
 * 优惠券的查询、领取与使用（order/getCoupon、getCouponList、receiveCoupon、useCoupon，base/getCoupon）
 */
public class CouponsRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;

	private String coupon_id;
	private String coupon_type;
	private String vip_id;
	private String is_renew;
	private String status;
	private String lease;
	private String goodsId;
	private String pay_type_mod;
	private String is_lease;
	private String promoter_id;
	private String tokenCheck;

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public void setVip_id(String vip_id) {
		this.vip_id = vip_id;
	}

	public void setIs_renew(String is_renew) {
		this.is_renew = is_renew;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLease(String lease) {
		this.lease = lease;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setPay_type_mod(String pay_type_mod) {
		this.pay_type_mod = pay_type_mod;
	}

	public void setIs_lease(String is_lease) {
		this.is_lease = is_lease;
	}

	public void setPromoter_id(String promoter_id) {
		this.promoter_id = promoter_id;
	}

	public void setTokenCheck(String tokenCheck) {
		this.tokenCheck = tokenCheck;
	}
}

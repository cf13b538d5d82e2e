package com.aldara.mall.bean.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class Pay_WX implements Serializable {

	private static final long serialVersionUID = 1L;

	private MapBean map;

	public MapBean getMap() {
		return map;
	}

	/**
	 * 调起微信支付所需的字段
	 */
	public static class MapBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String appid;
		private String partnerid;
		private String prepayid;
		private String noncestr;
		private String timestamp;
		@SerializedName("package")
		private String packageX;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getPackageX() {
			return packageX;
		}

		public String getSign() {
			return sign;
		}
	}
}

package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 芝麻认证信息：isZhimaStatus 为 1/Y/true 时已认证
 */
public class ZM_UserRZ implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String isZhimaStatus;
	private String realName;
	private String certNo;
	private String zm_lv_desc;
	private String zm_score;
	private String is_faced_auth;
	private String isUpload;
	private BodyBean body;

	public String getUrl() {
		return url;
	}

	public String getIsZhimaStatus() {
		return isZhimaStatus;
	}

	public String getRealName() {
		return realName;
	}

	public String getCertNo() {
		return certNo;
	}

	public String getZm_lv_desc() {
		return zm_lv_desc;
	}

	public String getZm_score() {
		return zm_score;
	}

	public String getIs_faced_auth() {
		return is_faced_auth;
	}

	public String getIsUpload() {
		return isUpload;
	}

	public BodyBean getBody() {
		return body;
	}

	/**
	 * 芝麻信用查询结果
	 */
	public static class BodyBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String cert_no;
		private String zm_grade;
		private String zm_risk;

		public String getName() {
			return name;
		}

		public String getCert_no() {
			return cert_no;
		}

		public String getZm_grade() {
			return zm_grade;
		}

		public String getZm_risk() {
			return zm_risk;
		}
	}
}

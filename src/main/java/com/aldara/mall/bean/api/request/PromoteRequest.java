package com.aldara.mall.bean.api.request;

/**
 * 推广与邀请列表（base/getInviteList、getSpreadList）
 */
public class PromoteRequest extends MyRequestList {

	private static final long serialVersionUID = 1L;

	private String status;

	public void setStatus(String status) {
		this.status = status;
	}
}

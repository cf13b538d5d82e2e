package com.aldara.mall.bean.api.request;

/**
 * 修改昵称（旧接口）
 */
public class NickNameRequest extends MyRequest {

	private static final long serialVersionUID = 1L;
	public NickNameRequest() {
		setServerUrl("https://api.mall.example/mobile/modifyNickname.do");
	}

	private String nickname;
	private String category;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}

package com.aldara.mall.bean.api.request;

/**
 * 意见反馈（feedback；旧接口发送 desc 与 contact）
 */
public class FeedBackRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String feedback_type;
	private String feedback_content;
	private String contact_way;
	private String desc;
	private String contact;

	public void setFeedback_type(String feedback_type) {
		this.feedback_type = feedback_type;
	}

	public void setFeedback_content(String feedback_content) {
		this.feedback_content = feedback_content;
	}

	public void setContact_way(String contact_way) {
		this.contact_way = contact_way;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}

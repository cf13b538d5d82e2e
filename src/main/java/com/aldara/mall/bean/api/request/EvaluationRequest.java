package com.aldara.mall.bean.api.request;

/**
 * 订单评价（旧接口）
 */
public class EvaluationRequest extends MyRequest {

	private static final long serialVersionUID = 1L;

	private String contents;
	private int point;
	private int point1;
	private int point2;
	private int point3;
	private int orderId;

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setPoint1(int point1) {
		this.point1 = point1;
	}

	public void setPoint2(int point2) {
		this.point2 = point2;
	}

	public void setPoint3(int point3) {
		this.point3 = point3;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}

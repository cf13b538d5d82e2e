package com.jalrator.lib.core.entity.response;

/**
 * 数据为单个对象的响应
 */
public class DataResponse<T> extends GeneralResponse {

	private static final long serialVersionUID = 1L;

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	protected boolean hasNoData() {
		return data == null;
	}
}

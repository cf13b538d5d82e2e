package com.jalrator.lib.core.entity.response;

import java.util.List;

/**
 * 数据为列表的响应
 */
public class ListResponse<T> extends GeneralResponse {

	private static final long serialVersionUID = 1L;

	private List<T> data;

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	@Override
	protected boolean hasNoData() {
		return data == null || data.isEmpty();
	}
}

package com.jalrator.lib.core.entity.request;

import com.aldara.mall.common.constant.ApiConstants;
import com.jalrator.lib.core.entity.base.Paging;

/**
 * 分页请求：页码从 1 开始
 */
public class PagingRequest extends ServerRequest implements Paging {

	private static final long serialVersionUID = 1L;

	private int pageNumber = 1;
	private int pageSize = ApiConstants.pageSize;

	@Override
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}

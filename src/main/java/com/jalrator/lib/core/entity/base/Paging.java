package com.jalrator.lib.core.entity.base;

/**
 * 分页参数：页大小与要请求的页码
 */
public interface Paging {

	int getPageSize();

	void setPageNumber(int pageNumber);
}

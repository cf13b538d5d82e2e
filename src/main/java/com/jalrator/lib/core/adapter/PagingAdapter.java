/*
 * Adds paging to MyBaseAdapter by computing the next page number from the current item count. It
 * also records the change state that changeList(items) will use.
 */
package com.jalrator.lib.core.adapter;

import android.app.Activity;

import com.jalrator.lib.core.entity.base.Paging;

import java.util.List;

/**
 * 支持分页的适配器
 */
public abstract class PagingAdapter<T> extends MyBaseAdapter<T> {

	public PagingAdapter(List<T> items) {
		super(items);
	}

	public PagingAdapter() {
	}

	public PagingAdapter(Activity con) {
		super(con);
	}

	/**
	 * 根据当前的改变状态 更新分页基本属性
	 */
	public void updatePaging(Paging paging) {
		updatePagingForState(paging, getState());
	}

	/**
	 * 更新Paging 的当前页
	 * 
	 * @param paging
	 * @param changeState
	 */
	public void updatePagingForState(Paging paging, int changeState) {
		switch (changeState) {
		case CHANGE_STATE_CREATE:
			break;
		case CHANGE_STATE_UPDATE:
			break;
		case CHANGE_STATE_ADD:
			// Next page is count/pageSize+1 when the count divides evenly, else +2. Example:
			// pageSize 10, count 20 gives 3, count 25 gives 4. pageSize must not be 0.
			paging.setPageNumber(getCount() / paging.getPageSize() + (getCount() % paging.getPageSize() == 0 ? 1 :  2));  
			break;
		default:
			// An unknown state returns without storing it.
			return;
		}
		// Stores the state, so the next changeList(items) appends or replaces accordingly.
		setState(changeState);
	}

}

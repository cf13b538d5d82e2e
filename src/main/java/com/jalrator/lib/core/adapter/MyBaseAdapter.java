/*
 * Base list adapter holding its items in an ArrayList, plus an inflater made from an Activity or
 * from CustomApplication.context. changeList dispatches on a state value: CREATE and UPDATE
 * replace the contents and ADD appends. Every replace or append ends in notifyDataSetChanged.
 * state starts as CREATE and changes only through setState, for example from PagingAdapter.
 */
package com.jalrator.lib.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.jalrator.lib.core.custom.CustomApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

	public static final int CHANGE_STATE_CREATE = 1;
	public static final int CHANGE_STATE_UPDATE = 2;
	public static final int CHANGE_STATE_ADD = 3;

	/**
	 * 集合数据
	 */
	protected List<T> items = new ArrayList<T>();
	/**
	 * 当前改变集合状态 定义：1-创建 2-更新 3-添加
	 */
	private int state = CHANGE_STATE_CREATE;

	/**
	 * 布局控件，贯穿整个生命周期
	 */
	protected LayoutInflater inflater;

	/**
	 * 按当前状态改变集合
	 */
	public void changeList(List<T> items) {
		// Uses whatever state was last stored with setState.
		changeList(items, state);
	}

	/**
	 * 按指定状态改变集合
	 */
	public void changeList(List<T> items, int state) {
		switch (state) {
		case CHANGE_STATE_CREATE:
			createList(items);
			break;
		case CHANGE_STATE_UPDATE:
			createList(items);
			break;
		case CHANGE_STATE_ADD:
			addList(items);
			break;
		// An unknown state is ignored, with no change and no notification.
		default:
			break;
		}
	}

	/**
	 * 创建集合
	 */
	public void createList(List<T> items) {
		// A null list leaves the adapter empty and still notifies.
		this.items.clear();
		addList(items);
	}

	/**
	 * 添加集合
	 */
	public void addList(List<T> items) {
		if (items != null) {
			this.items.addAll(items);
		}
		// The notification fires even when the argument is null.
		notifyDataSetChanged();
	}

	
	/**
	 * 添加集合到开头
	 */
	public void addListFirstIndex(List<T> list) {
		if (list != null) {
			items.addAll(0, list);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 清除集合数据
	 */
	public void clearList() {
		// No notification is sent. Callers must call notifyDataSetChanged themselves.
		items.clear();
	}

	/**
	 * 获取集合
	 */
	public List<T> getList() {
		// Returns the live list, so changes the caller makes affect the adapter directly.
		return items;
	}

	public MyBaseAdapter() {
		// CustomApplication.context must be set before any adapter is built through this
		// constructor.
		inflater = LayoutInflater.from(CustomApplication.context);
	}

	public MyBaseAdapter(Activity con) {
		if(con != null) {
			inflater = LayoutInflater.from(con);
		} else {
			inflater = LayoutInflater.from(CustomApplication.context);
		}
	}

	public MyBaseAdapter(List<T> items) {
		this();
		// The elements are copied into this adapter's own list via addAll.
		addList(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@SuppressWarnings("unchecked")
	public T getEntity(int position) {
		return (T) getItem(position);
	}
	
	@SuppressWarnings("unchecked")
	public T getLastEntity() {
		// Returns null when the list is empty.
		return getCount()>0 ? (T) getItem(getCount()-1) : null;
	}
	
	@SuppressWarnings("unchecked")
	public T getFirstEntity() {
		return getCount()>0 ? (T) getItem(0) : null;
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}

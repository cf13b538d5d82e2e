/*
 * Paging list adapter that recycles row views. A new row inflates getLayoutId(), builds a holder
 * with createHolder, binds its fields via AnnotateUtil.initBindView and keeps the holder as the
 * view's tag. A recycled row reuses that tag. bindView then fills the holder for every row shown.
 */
package com.jalrator.lib.core.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * 使用ViewHolder 的列表适配器
 * @param <T>集合元素类型
 * @param <V>ViewHolder 类型
 */
public abstract class ViewHolderAdapter<T, V> extends PagingAdapter<T> {

	public ViewHolderAdapter() {
		super();
	}

	public ViewHolderAdapter(Activity con) {
		super(con);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T entity = getEntity(position);
		V holder;
		if (convertView == null) {
			holder = createHolder(); 
			// attachToRoot is false, so the list view attaches the row itself while parent still
			// supplies layout params.
			convertView = inflater.inflate(getLayoutId(), parent, false);
			AnnotateUtil.initBindView(holder, convertView);
			convertView.setTag(holder);
		} else {
			// Relies on the tag having been set when this view was first created.
			holder =  (V) convertView.getTag();
		}
		
		bindView(holder, entity, position);
		return convertView;
	}

	/**
	 * 需要绑定的布局 id
	 */
	public abstract int getLayoutId();
	
	/**
	 * 控件与相应的数据进行绑定
	 * @param holder    控件容器
	 * @param entity 实体
	 */
	public abstract void bindView(V holder, T entity , int postion);
	
	/**
	 * 创建ViewHolder
	 */
	public abstract V createHolder();
}

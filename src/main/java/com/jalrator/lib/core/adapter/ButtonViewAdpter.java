/*
 * Adapter over ButtonEntity items built on MyBaseAdapter. Subclasses supply the click callback,
 * and entries can be edited by entity id.
 */
package com.jalrator.lib.core.adapter;

import com.jalrator.lib.core.entity.button.ButtonEntity;

import java.util.List;

public abstract class ButtonViewAdpter extends MyBaseAdapter<ButtonEntity> {
	
	public static final int POSTION_KEY= 0;
	
	public ButtonViewAdpter(List<ButtonEntity> items) {
		super(items);
	}

	public ButtonViewAdpter() {
	}
	
	/**
	 * 按钮点击回调
	 */
	public abstract void buttonClickCallBack(ButtonEntity entity);

	/**
	 *  改变list标注
	 */
	public void refListMarker(int id, String text) {
		// Every entity with a matching id is updated. This method does not call
		// notifyDataSetChanged.
		for (ButtonEntity entity : items) {
			if (entity.getId() == id) {
				entity.setMarker(text);
			}
		}
	}
	

	public void removeButton(int id){
		int removePostion = -1;
		// The scan runs to the end, so the last match wins, and only that one entry is removed.
		for(int i=0;i<getCount();i++) {
			if(getEntity(i).getId() == id) {
				removePostion = i;
			}
		}
		if(removePostion > -1) {
			items.remove(removePostion);
		}
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every row reports itself as disabled for list selection.
		return false;
	}

}

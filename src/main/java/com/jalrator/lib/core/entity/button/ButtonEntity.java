package com.jalrator.lib.core.entity.button;

import java.io.Serializable;

/**
 * 按钮列表的一项：按钮 id 与它的标注文字
 */
public class ButtonEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String marker;

	public int getId() {
		return id;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}
}

package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 底部导航图标：type 为 home/recycle/repair/center，is_bright 为 1 时是选中图标；
 * 只在 begin_date 与 end_date 之间使用
 */
public class GetAppIcon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String is_bright;
	private String pic;
	private String begin_date;
	private String end_date;

	public String getType() {
		return type;
	}

	public String getIs_bright() {
		return is_bright;
	}

	public String getPic() {
		return pic;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}
}

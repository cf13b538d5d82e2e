/*
 * Holds one page of PromoteItem entries together with the row and page totals, an is_extend flag
 * and a base invite code, all scalar values as Strings.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class Promote  implements Serializable {
	/**
	 * totalRow and totalPage are Strings, so paging logic must parse them: Integer.parseInt("3")
	 * gives 3, while an empty value throws NumberFormatException.
	 */
	private String totalRow;
	private String totalPage;
	/**
	 * Promote_IsVip has a field of the same name; the two classes share no code, so each keeps its
	 * own copy.
	 */
	private String is_extend;
	private List<PromoteItem> list;
	private String base_invite_code;

	public String getBase_invite_code() {
		return base_invite_code;
	}

	public void setBase_invite_code(String base_invite_code) {
		this.base_invite_code = base_invite_code;
	}

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<PromoteItem> getList() {
		return list;
	}

	public void setList(List<PromoteItem> list) {
		this.list = list;
	}

	public String getIs_extend() {
		return is_extend;
	}

	public void setIs_extend(String is_extend) {
		this.is_extend = is_extend;
	}

}

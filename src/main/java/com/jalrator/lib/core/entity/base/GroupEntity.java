package com.jalrator.lib.core.entity.base;

import java.io.Serializable;

/**
 * 可展开列表的分组实体
 */
public class GroupEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否与另一分组为同一分组；分组实体可按自己的标识重写
	 */
	public boolean sameAs(GroupEntity other) {
		return equals(other);
	}
}

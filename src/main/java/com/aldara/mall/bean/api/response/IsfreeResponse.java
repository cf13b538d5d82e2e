package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Isfree;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 购物流程判断是否是租赁
 */
public class IsfreeResponse extends DataResponse<Isfree> {
	
}

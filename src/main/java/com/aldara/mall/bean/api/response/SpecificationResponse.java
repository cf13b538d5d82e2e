package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Specification;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 检查规格
 */
public class SpecificationResponse extends DataResponse<Specification> {
	

}

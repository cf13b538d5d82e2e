package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.request.DefaultAddressRequest;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 获取默认地址信息
 */
public class DefaultAddressResponse extends DataResponse<DefaultAddressRequest> {
	
}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.DefaultAddress;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 获取默认地址信息
 */
public class DefaultAddressResponse extends DataResponse<DefaultAddress> {
	
}

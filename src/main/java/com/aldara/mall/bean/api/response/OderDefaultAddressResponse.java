package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.AddressList;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 订单页获取默认地址
 */
public class OderDefaultAddressResponse extends DataResponse<AddressList> {
	
}

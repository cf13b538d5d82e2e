package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.AddAddress;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 新增收货地址
 * @ClassName: AddAddressResponse.java
 */
public class AddAddressResponse extends DataResponse<AddAddress> {

}

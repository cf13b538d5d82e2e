package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.AddressList;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 用户地址列表
 * @ClassName: AddressListResponse.java
 */
public class AddressListResponse extends ListResponse<AddressList> {

}

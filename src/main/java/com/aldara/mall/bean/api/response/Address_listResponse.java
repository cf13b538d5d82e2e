package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Address_list;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with Address_list as the element type; nothing is added here.
 */
public class Address_listResponse extends ListResponse<Address_list> {

}

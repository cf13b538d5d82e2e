package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Address_list;
import com.jalrator.lib.core.entity.response.b;

/**
 * Typed by the library base class b with Address_list as the element type; nothing is added here.
 */
public class Address_listResponse extends b<Address_list> {

}

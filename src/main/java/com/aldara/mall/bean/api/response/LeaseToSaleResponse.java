package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.LeaseToSale;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with LeaseToSale; nothing is added here.
 */
public class LeaseToSaleResponse extends a<LeaseToSale> {

}

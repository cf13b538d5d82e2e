package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.LeaseToSale;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with LeaseToSale; nothing is added here.
 */
public class LeaseToSaleResponse extends DataResponse<LeaseToSale> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.OrderDetailsT;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with OrderDetailsT; nothing is added here.
 */
public class OrderDetailsTResponse extends DataResponse<OrderDetailsT> {

}

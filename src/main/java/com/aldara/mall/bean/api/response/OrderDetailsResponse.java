package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.OrderDetail;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with OrderDetail; nothing is added here.
 */
public class OrderDetailsResponse extends DataResponse<OrderDetail> {

}

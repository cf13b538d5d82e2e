package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.OrderDetail;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with OrderDetail; nothing is added here.
 */
public class OrderDetailsResponse extends a<OrderDetail> {

}

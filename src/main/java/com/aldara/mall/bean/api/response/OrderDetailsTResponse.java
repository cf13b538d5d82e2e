package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.OrderDetailsT;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with OrderDetailsT; nothing is added here.
 */
public class OrderDetailsTResponse extends a<OrderDetailsT> {

}

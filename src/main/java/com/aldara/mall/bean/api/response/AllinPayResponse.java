package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.AllinPay;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with AllinPay; nothing is added here.
 */
public class AllinPayResponse extends a<AllinPay> {

}

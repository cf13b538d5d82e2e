package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.CouponitemBean;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with CouponitemBean; nothing is added here.
 */
public class CouponsResponse extends a<CouponitemBean> {

}

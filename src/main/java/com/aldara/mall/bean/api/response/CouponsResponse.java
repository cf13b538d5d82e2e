package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.CouponitemBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with CouponitemBean; nothing is added here.
 */
public class CouponsResponse extends DataResponse<CouponitemBean> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.GoodsPrice;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with GoodsPrice; nothing is added here.
 */
public class GoodsPriceResponse extends DataResponse<GoodsPrice> {

}

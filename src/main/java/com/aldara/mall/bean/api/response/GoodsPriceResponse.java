package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.GoodsPrice;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with GoodsPrice; nothing is added here.
 */
public class GoodsPriceResponse extends a<GoodsPrice> {

}

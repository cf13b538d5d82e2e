package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.HomeGoods;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 首页商品
 * @ClassName: HomeGoodsResponse.java
 */
public class HomeGoodsResponse extends ListResponse<HomeGoods> {

}

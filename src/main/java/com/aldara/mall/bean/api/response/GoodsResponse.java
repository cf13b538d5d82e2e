package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Goods;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 首页商品数据
 * @ClassName: GoodsResponse.java
 */
public class GoodsResponse extends ListResponse<Goods> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.GoodsDetails;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 商品详情
 * @ClassName: GoodsDetailsResponse.java
 */
public class GoodsDetailsResponse extends DataResponse<GoodsDetails> {

}

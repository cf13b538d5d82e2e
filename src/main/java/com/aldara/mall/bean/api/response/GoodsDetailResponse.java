package com.aldara.mall.bean.api.response;

import com.jalrator.lib.core.entity.response.DataResponse;

import java.util.Map;

/**
 * 商品详情
 */
public class GoodsDetailResponse extends DataResponse<Map> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ProductCenter;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 商品服务中心响应
 */
public class ProductCenterResponse extends DataResponse<ProductCenter> {
}

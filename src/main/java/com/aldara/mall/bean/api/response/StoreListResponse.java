package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.StoreBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 店铺列表请求响应
 */
public class StoreListResponse extends DataResponse<StoreBean> {
}

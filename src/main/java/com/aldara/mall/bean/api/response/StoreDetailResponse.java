package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.StoreDetailBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 店铺详情
 */
public class StoreDetailResponse extends DataResponse<StoreDetailBean> {
}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.StoreHotBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 店铺热销
 */
public class StoreHotResponse extends DataResponse<StoreHotBean> {
}

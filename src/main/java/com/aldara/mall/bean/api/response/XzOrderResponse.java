package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.XzOrderBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 下单结果
 */
public class XzOrderResponse extends DataResponse<XzOrderBean> {
}

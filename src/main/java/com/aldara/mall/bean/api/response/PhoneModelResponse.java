package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.StoreModelBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 手机型号请求响应
 */
public class PhoneModelResponse extends DataResponse<StoreModelBean> {
}

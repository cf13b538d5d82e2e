package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Province;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * @Desc 省列表请求响应
 */
public class ProvinceResponse extends ListResponse<Province> {
}

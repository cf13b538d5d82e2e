package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ReMenBean;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * @Desc 热门请求响应
 */
public class ReMenResponse extends ListResponse<ReMenBean> {
}

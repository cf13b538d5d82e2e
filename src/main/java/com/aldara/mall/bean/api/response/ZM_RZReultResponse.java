package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ZM_RZResult;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 信用认证结果
 */
public class ZM_RZReultResponse extends DataResponse<ZM_RZResult> {
}

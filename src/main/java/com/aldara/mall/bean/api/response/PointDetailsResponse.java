package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.PointDetails;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 积分详情
 */
public class PointDetailsResponse extends DataResponse<PointDetails> {
}

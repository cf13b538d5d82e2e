package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Promote;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 推广
 */
public class PromoteResponse extends DataResponse<Promote> {
}

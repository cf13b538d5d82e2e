package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.IS_Match;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 授权结果
 */
public class ShouQuanResponse3 extends DataResponse<IS_Match> {
}

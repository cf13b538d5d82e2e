package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.TopUpResults;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 充值结果
 */
public class TopUpResultsResponse extends DataResponse<TopUpResults> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MsgWithType;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Uses the same payload as MsgGetImgResponse, but with base class ListResponse instead of DataResponse.
 */
public class MsgWithTypeResponse extends ListResponse<MsgWithType> {

}

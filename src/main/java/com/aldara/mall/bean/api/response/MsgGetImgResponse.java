package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MsgWithType;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Uses the same MsgWithType payload as MsgWithTypeResponse, but with base class DataResponse instead of b.
 */
public class MsgGetImgResponse extends DataResponse<MsgWithType> {

}

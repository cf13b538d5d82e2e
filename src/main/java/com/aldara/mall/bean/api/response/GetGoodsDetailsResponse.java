package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.GetGoodsDetails;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with GetGoodsDetails; nothing is added here.
 */
public class GetGoodsDetailsResponse extends DataResponse<GetGoodsDetails> {

}

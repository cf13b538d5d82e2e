package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.GetGoodsDetails;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with GetGoodsDetails; nothing is added here.
 */
public class GetGoodsDetailsResponse extends a<GetGoodsDetails> {

}

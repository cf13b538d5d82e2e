package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ReclaimState;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with ReclaimState; nothing is added here.
 */
public class MyReclaimStateResponse extends ListResponse<ReclaimState> {

}

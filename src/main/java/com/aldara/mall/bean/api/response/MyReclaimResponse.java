package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MyReclaimDetail;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with MyReclaimDetail; nothing is added here.
 */
public class MyReclaimResponse extends ListResponse<MyReclaimDetail> {

}

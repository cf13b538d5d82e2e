package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MyReclaimDetail;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with MyReclaimDetail; nothing is added here.
 */
public class MyReclaimDetailResponse extends DataResponse<MyReclaimDetail> {

}

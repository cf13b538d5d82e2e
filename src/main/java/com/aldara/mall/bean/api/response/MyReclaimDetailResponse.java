package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MyReclaimDetail;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with MyReclaimDetail; nothing is added here.
 */
public class MyReclaimDetailResponse extends a<MyReclaimDetail> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Lease_Date;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with Lease_Date; nothing is added here.
 */
public class Lease_DateResponse extends DataResponse<Lease_Date> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.AllinPay;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with AllinPay; nothing is added here.
 */
public class AllinPayResponse extends DataResponse<AllinPay> {

}

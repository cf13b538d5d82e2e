package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Integeral;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with Integeral; nothing is added here.
 */
public class IntegeralResponse extends DataResponse<Integeral> {

}

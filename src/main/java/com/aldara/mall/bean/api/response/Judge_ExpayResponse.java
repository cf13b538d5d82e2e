package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Judge_Expay;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with Judge_Expay; nothing is added here.
 */
public class Judge_ExpayResponse extends DataResponse<Judge_Expay> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.FullToPay;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with FullToPay; nothing is added here.
 */
public class FullPayResponse extends DataResponse<FullToPay> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.CreditOtherBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with CreditOtherBean; nothing is added here.
 */
public class CreditOtherResponse extends DataResponse<CreditOtherBean> {

}

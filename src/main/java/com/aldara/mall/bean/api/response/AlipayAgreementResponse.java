package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.AlipayAgreement;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with AlipayAgreement; nothing is added here.
 */
public class AlipayAgreementResponse extends DataResponse<AlipayAgreement> {

}

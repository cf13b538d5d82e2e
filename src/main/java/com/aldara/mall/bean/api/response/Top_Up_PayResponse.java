package com.aldara.mall.bean.api.response;

import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 充值支付
 */
public class Top_Up_PayResponse extends DataResponse<String> {

}

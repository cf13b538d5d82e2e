package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Balance;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Carries a single Balance object in the response's data field, not a list.
 */
public class PriceResponse extends DataResponse<Balance> {
}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Balance;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 余额
 * @ClassName: BalanceResponse.java
 */
public class BalanceResponse extends DataResponse<Balance> {

}

package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Get_Bank;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with Get_Bank; nothing is added here.
 */
public class Get_BankResponse extends DataResponse<Get_Bank> {

}
